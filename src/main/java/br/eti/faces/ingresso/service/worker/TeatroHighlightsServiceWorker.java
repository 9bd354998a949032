/*
 * Turns a downloaded XML reply into a list of TeatroHighlights, one per Conteudo element, and
 * reports the outcome to the delegate. XMLServiceWorker.didDownload parses the stream with this
 * object as handler, so startElement collects the items and endDocument reports them. An error
 * element, an empty result and a failed download each reach didNotFoundTeatro with a different
 * Erro. setDelegate must be called before any of these callbacks run.
 */
package br.eti.faces.ingresso.service.worker;

import android.util.Log;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.TeatroHighlights;
import br.eti.faces.ingresso.service.ITeatroHighlightsService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TeatroHighlightsServiceWorker extends XMLServiceWorker {

	private final String MOVIE_TAG = "Conteudo";
	private final String ERROR_TAG = "DetalhesErro";

	private List<TeatroHighlights> teatro;
	private static final String TAG = "TeatroerviceWorker";

	private ITeatroHighlightsService delegate;

	public TeatroHighlightsServiceWorker() {
		teatro = new ArrayList<TeatroHighlights>();
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {

		// The delegate hears about the error first, and the throw then aborts the parse.
		if (localName.equals(ERROR_TAG)) {
			delegate.didNotFoundTeatro(new Erro(attributes));
			throw new StopSAXException();
		}
		if (localName.equals(MOVIE_TAG)) {
			TeatroHighlights teatro = new TeatroHighlights(attributes);
			this.teatro.add(teatro);

			Log.i("Teatros", "Resposta do serviço Teatros");
		}

	}

	@Override
	public void endDocument() throws SAXException {
		// A reply with no Conteudo element is reported as error id 3 rather than as an empty list.
		if (teatro.size() > 0) {
			delegate.didFoundTeatro(teatro);
		} else {
			Erro e = new Erro();
			e.setId(3);
			e.setRedId(R.string.erro_3);
			delegate.didNotFoundTeatro(e);
		}
	}

	@Override
	public void didNotDownload() {

		// Id 0 with the no-network message marks a failed download, as distinct from id 3 for an
		// empty reply.
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFoundTeatro(e);

	}

	public void setDelegate(ITeatroHighlightsService delegate) {
		this.delegate = delegate;
	}

}
