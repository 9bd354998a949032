/*
 * Parses a content response into TeatroHighlights objects, one per Conteudo element, each built
 * from that element's attributes. The outcome goes to an IEventosHighlightsService delegate, which
 * setDelegate must supply before parsing. At endDocument a non-empty list goes to didFoundEventos;
 * an empty one becomes an Erro with id 3. A DetalhesErro element reports its own error and aborts
 * the parse. didNotDownload reports a network failure as id 0.
 */
package br.eti.faces.ingresso.service.worker;

import android.util.Log;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.TeatroHighlights;
import br.eti.faces.ingresso.service.IEventosHighlightsService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EventosHighlightsServiceWorker extends XMLServiceWorker {

	private static final String TAG = "EventosServiceWorker";

	private final String MOVIE_TAG = "Conteudo";
	private final String ERROR_TAG = "DetalhesErro";

	private IEventosHighlightsService delegate;
	private List<TeatroHighlights> teatro;

	public EventosHighlightsServiceWorker() {
		this.teatro = new ArrayList<TeatroHighlights>();
	}

	@Override
	public void startElement(String namespaceUri, String localName, String qualifiedName,
			Attributes attributes) throws SAXException {

		if (localName.equals(ERROR_TAG)) {
			this.delegate.didNotFoundEventos(new Erro(attributes));
			// Aborting here keeps endDocument from also reporting, so the delegate sees exactly
			// one outcome for an error response.
			throw new StopSAXException();

		} else if (localName.equals(MOVIE_TAG)) {
			TeatroHighlights teatro = new TeatroHighlights(attributes);
			this.teatro.add(teatro);
			Log.i("Teatros", "Resposta do serviço Teatros");

		}

	}

	@Override
	public void endDocument() throws SAXException {
		if (this.teatro.size() > 0) {
			this.delegate.didFoundEventos(this.teatro);
		} else {
			Erro erro = new Erro();
			erro.setId(3);
			erro.setRedId(R.string.erro_3);
			this.delegate.didNotFoundEventos(erro);
		}
	}

	@Override
	public void didNotDownload() {
		Erro erro = new Erro();
		erro.setId(0);
		erro.setRedId(R.string.no_network_found);
		this.delegate.didNotFoundEventos(erro);
	}

	public void setDelegate(IEventosHighlightsService delegate) {
		this.delegate = delegate;
	}

}
