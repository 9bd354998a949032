/*
 * Reads the Login attribute from an XML response with SAX and reports it to an
 * IRememberEmailService delegate. A Login tag stores that attribute, and endDocument passes the
 * value to didFoundEmail. With several Login tags the last one wins, and with none the value is
 * null. A DetalhesErros tag reports an Erro and aborts the parse, and a failed download reports a
 * no-network Erro with id 0.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.IRememberEmailService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EmailServiceWorker extends XMLServiceWorker implements IDownloadTask {
    private static final String TAG = "EmailServiceWorker";
    private IRememberEmailService delegate;
    private String email;
    private final String EMAIL_TAG = "Login";


    public EmailServiceWorker() {
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if ( localName.equals("DetalhesErros") ) {
            delegate.didNotFoundEmail( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(EMAIL_TAG) ) {
            email = attrs.getValue("Login");
        }
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.didFoundEmail( email );
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundEmail(e);
    }

    public void setDelegate( IRememberEmailService delegate ) {
        this.delegate = delegate;
    }

}
