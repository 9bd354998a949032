/*
 * Parses an email-sending response with SAX and relays the outcome to another IEmailSenderService,
 * an interface this class also implements. A DetalhesErros tag reports its Erro and aborts the
 * parse. A Codigo tag stores its Codigo attribute in email, and endDocument signals success
 * through didSendEmail. The interface methods just forward to the delegate.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.IEmailSenderService;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EmailSenderServiceWorker extends XMLServiceWorker  implements IEmailSenderService {
    private IEmailSenderService delegate;
    private String email;
    private final String EMAILSENDER_TAG = "Codigo";


    public EmailSenderServiceWorker() {
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if ( localName.equals("DetalhesErros") ) {
            delegate.didNotSendEmail( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(EMAILSENDER_TAG) ) {
            email = attrs.getValue("Codigo");
        }
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.didSendEmail();
    }

    public void setDelegate( IEmailSenderService delegate ) {
        this.delegate = delegate;
    }

    @Override
    public void didNotSendEmail(Erro erro) {
        erro.setId(0);
        erro.setRedId(R.string.no_network_found);
        delegate.didNotSendEmail(erro);
    }

    @Override
    public void didSendEmail() {
        delegate.didSendEmail();
    }
}
