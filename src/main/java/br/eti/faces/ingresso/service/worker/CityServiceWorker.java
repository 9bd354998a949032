/*
 * Parses a city list from XML with SAX and reports it to an ICityService delegate. Each Cidade
 * start tag adds one City built from its attributes. The whole list, possibly empty, goes to
 * didFoundCities at document end. A DetalhesErros tag (plural, unlike the DetalhesErro checked by
 * several sibling workers) reports an Erro and aborts the parse, and a failed download reports a
 * no-network Erro with id 0.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.ICityService;
import br.eti.faces.ingresso.task.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CityServiceWorker extends XMLServiceWorker implements IDownloadTask {
    private static final String TAG = "CityServiceWorker";
    private ICityService delegate;
    private List<City> cities;
    private final String CITY_TAG = "Cidade";


    public CityServiceWorker() {
        cities = new ArrayList<City>();
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if (localName.equals("DetalhesErros")) {
            delegate.didNotFoundCities( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(CITY_TAG) ) {
            City city = new City(attrs);
            cities.add(city);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.didFoundCities( cities );
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundCities(e);
    }

    public void setDelegate( ICityService delegate ) {
        this.delegate = delegate;
    }

}
