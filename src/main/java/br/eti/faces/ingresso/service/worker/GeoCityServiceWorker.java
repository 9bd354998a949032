/*
 * Builds a list of GeoCity objects from an XML response, one per short_name element, and passes it
 * to an IGeoCityService delegate. SAX callbacks grow the list as elements close. endDocument
 * delivers the list, and didNotDownload reports a network error instead. setDelegate must be
 * called before either of them runs.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.GeoCity;
import br.eti.faces.ingresso.service.IGeoCityService;
import br.eti.faces.ingresso.task.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GeoCityServiceWorker extends XMLServiceWorker implements
		IDownloadTask {

	private static final String TAG = "GeoCityServiceWorker";
	
	private final String CITY_TAG = "short_name";
	
	private IGeoCityService delegate;
	private List<GeoCity> cities;
	
	public GeoCityServiceWorker() {
		this.cities = new ArrayList<GeoCity>();
	}
	
    @Override
    public void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes) throws SAXException {
        // Starts a fresh text buffer at every element, so chars holds only the text gathered since
        // the latest opening tag.
        this.chars = new StringBuffer();
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	super.endElement(uri, localName, qName);
		// Matched ignoring case, so SHORT_NAME also yields a city.
		if (localName.equalsIgnoreCase(CITY_TAG)) {
			GeoCity city = new GeoCity();
			city.setName(chars.toString());
			this.cities.add(city);
		}
    }

	@Override
	public void endDocument() throws SAXException {
		this.delegate.didFoundGeoCities(this.cities);
		
	}

	@Override
	public void didNotDownload() {
		Erro erro = new Erro();
		erro.setId(0);
		erro.setRedId(R.string.no_network_found);
		delegate.didNotFoundGeoCities(erro);

	}

	public void setDelegate(IGeoCityService delegate) {
		this.delegate = delegate;
	}

}
