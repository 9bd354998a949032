/*
 * Parses a response into Highlight objects, one per Conteudo element, each built from that
 * element's attributes. The list goes to an IHighlightService delegate at endDocument. Either
 * DetalhesErros or DetalhesErro reports an error and stops the parse. No empty-result error is
 * raised, so an empty list is reported as found.
 */
package br.eti.faces.ingresso.service.worker;

import android.util.Log;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Highlight;
import br.eti.faces.ingresso.service.IHighlightService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HighlightServiceWorker extends XMLServiceWorker {

	private static final String TAG = "HighlightServiceWorker";

	private final String HIGHLIGHT_TAG = "Conteudo";

	private IHighlightService delegate;
	private List<Highlight> highlights;

	public HighlightServiceWorker() {
		this.highlights = new ArrayList<Highlight>();
	}

	@Override
	public void startElement(String namespaceUri, String localName, String qualifiedName,
			Attributes attributes) throws SAXException {

		// Both the plural and the singular error tag are accepted here.
		if (localName.equals("DetalhesErros") || localName.equals("DetalhesErro")) {
			this.delegate.didNotFoundHighlights(new Erro(attributes));
			// Stopping the parse prevents endDocument from reporting a success after the error.
			throw new StopSAXException();

		} else if (localName.equals(HIGHLIGHT_TAG)) {
			Highlight highlight = new Highlight(attributes);
			highlights.add(highlight);
			Log.i("Higthlight", "Resposta do serviço Higthlight");

		}

	}

	@Override
	public void endDocument() throws SAXException {
		// Reported unconditionally, so zero Conteudo elements gives the delegate an empty list.
		this.delegate.didFoundHighlights(this.highlights);

	}

	@Override
	public void didNotDownload() {
		Erro erro = new Erro();
		erro.setId(0);
		erro.setRedId(R.string.no_network_found);
		this.delegate.didNotFoundHighlights(erro);

	}

	public void setDelegate(IHighlightService delegate) {
		this.delegate = delegate;
	}

}
