/*
 * Turns a highlights XML response into a list of TeatroHighlights and reports the outcome to an
 * IParqueHighlightsService delegate. Each Conteudo element's attributes become one entry. A
 * DetalhesErro element reports an error and stops the parse. At document end a non-empty list goes
 * to didFoundParque; an empty one becomes an Erro with id 3, and a failed download becomes an Erro
 * with id 0. setDelegate must be called before parsing, since every path calls the delegate.
 */
package br.eti.faces.ingresso.service.worker;

import android.util.Log;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.TeatroHighlights;
import br.eti.faces.ingresso.service.IParqueHighlightsService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParqueHighlightsServiceWorker extends XMLServiceWorker {
	private static final String TAG = "ParqueServiceWorker";
	private IParqueHighlightsService delegate;
	private final String MOVIE_TAG = "Conteudo";
	private final String ERROR_TAG = "DetalhesErro";
	
	private List<TeatroHighlights> teatro;

	public ParqueHighlightsServiceWorker() {
		super();
		teatro = new ArrayList<TeatroHighlights>();
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		
		if (localName.equals(ERROR_TAG)) {
			delegate.didNotFoundParque(new Erro(attributes));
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
		// A response with no Conteudo elements is reported as an error through didNotFoundParque
		// rather than as an empty success.
		if (teatro.size() > 0) {
			delegate.didFoundParque(teatro);
		} else {
			Erro e = new Erro();
			e.setId(3);
			e.setRedId(R.string.erro_3);
			delegate.didNotFoundParque(e);
		}
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFoundParque(e);
	}

	public void setDelegate(IParqueHighlightsService delegate) {
		this.delegate = delegate;
	}

}
