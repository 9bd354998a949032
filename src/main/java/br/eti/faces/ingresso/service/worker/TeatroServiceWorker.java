/*
 * Builds a Movie from the attributes of each Espetaculo element in a downloaded reply and passes
 * the list to the delegate at the end of the document. A DetalhesErro element is reported at once
 * and stops the parse. An empty list is reported as error id 3, and a failed download as error id
 * 0. setDelegate must be called before parsing starts.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.service.ITeatroService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TeatroServiceWorker  extends XMLServiceWorker {

	private final String MOVIE_TAG ="Espetaculo";
	private final String ERROR_TAG = "DetalhesErro";
	
	private List<Movie> teatro;
	private static final String TAG = "TeatroerviceWorker";
	
	private ITeatroService delegate;

	public TeatroServiceWorker() {
		teatro = new ArrayList<Movie>();
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		
		if (localName.equals(ERROR_TAG)) {
			delegate.didNotFoundTeatro(new Erro(attributes));
			throw new StopSAXException();
		}
		if (localName.equals(MOVIE_TAG)) {
			Movie teatro = new Movie(attributes);
			this.teatro.add(teatro);
		}
		
	}

	

	@Override
	public void endDocument() throws SAXException {
		// Zero Espetaculo elements give an Erro with id 3 instead of an empty list.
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

		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFoundTeatro(e);

	}

	public void setDelegate(ITeatroService delegate) {
		this.delegate = delegate;
	}
}
