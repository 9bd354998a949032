/*
 * Parses a list of dates from XML with SAX and reports them to an IDateService delegate. Each
 * DataHora tag contributes its Data attribute, converted through Data.getDataYMD. endDocument
 * passes the accumulated list in document order. A DetalhesErros tag reports an Erro and aborts
 * the parse, and a failed download reports a no-network Erro with id 0.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.IDateService;
import br.eti.faces.ingresso.task.IDownloadTask;
import br.eti.faces.ingresso.util.Data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DateServiceWorker extends XMLServiceWorker implements IDownloadTask {
    private static final String TAG = "DateServiceWorker";
    private IDateService delegate;
    private List<Date> dates;
    private final String DATE_TAG = "DataHora";

    public DateServiceWorker() {
        dates = new ArrayList<Date>();
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        // Both checks require at least one attribute. A DetalhesErros or DataHora tag without
        // attributes is skipped and parsing goes on, so an empty error element does not count as a
        // failure.
        if ( localName.equals( "DetalhesErros" ) && (attrs.getLength() > 0))  {
            delegate.didNotFoundDates( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(DATE_TAG) && (attrs.getLength() > 0)  ) {
            Date date = Data.getDataYMD(attrs.getValue("Data"));
            dates.add(date);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.didFoundDates( dates );
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundDates(e);
    }

    public void setDelegate( IDateService delegate ) {
        this.delegate = delegate;
    }

}
