/*
 * Parses Bairro elements into Neighborhood objects for an INeighborhoodService delegate. The list
 * is seeded with a Qualquer entry whose id is empty. That entry always comes first, so the list is
 * never empty. endDocument therefore always reports success. Only an element named exactly
 * DetalhesErros reports an error, stopping the parse.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.INeighborhoodService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NeighborhoodServiceWorker extends XMLServiceWorker {

	private static final String TAG = "NeighborhoodServiceWorker";

	private final String NEIGHBORHOOD_TAG = "Bairro";

	private INeighborhoodService delegate;
	private List<Neighborhood> neighborhoods;

	public NeighborhoodServiceWorker() {
		this.neighborhoods = new ArrayList<Neighborhood>();

		// Inclui "Qualquer" na lista de bairros
		Neighborhood neighborhood = new Neighborhood();
		neighborhood.setName("Qualquer");
		// An empty id gives this entry a value distinct from any real neighborhood id the service
		// returns as long as those are non-empty.
		neighborhood.setId("");
		neighborhoods.add(neighborhood);
	}

	@Override
	public void startElement(String namespaceUri, String localName, String qualifiedName,
			Attributes attributes) throws SAXException {
		// Only the plural tag is checked here; a DetalhesErro element is ignored and parsing
		// continues.
		if (localName.equals("DetalhesErros")) {
			this.delegate.didNotFoundNeighborhoods(new Erro(attributes));
			throw new StopSAXException();

		} else if (localName.equals(NEIGHBORHOOD_TAG)) {
			Neighborhood neighborhood = new Neighborhood(attributes);
			// Parsed neighborhoods follow the seeded entry, keeping document order.
			neighborhoods.add(neighborhood);

		}

	}

	@Override
	public void endDocument() throws SAXException {
		// With the seeded entry, the smallest list reported has one element.
		this.delegate.didFoundNeighborhoods(this.neighborhoods);

	}

	@Override
	public void didNotDownload() {
		Erro erro = new Erro();
		erro.setId(0);
		erro.setRedId(R.string.no_network_found);
		this.delegate.didNotFoundNeighborhoods(erro);

	}

	public void setDelegate(INeighborhoodService delegate) {
		this.delegate = delegate;
	}

}
