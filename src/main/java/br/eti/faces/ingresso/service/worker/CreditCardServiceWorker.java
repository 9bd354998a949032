/*
 * Parses card entries from XML with SAX and reports them to an ICreditCardService delegate. Each
 * Cartoes start tag becomes one Creditcard built from its attributes, and endDocument passes the
 * list even when it is empty. A DetalhesErros tag reports an Erro and aborts the parse, while a
 * failed download reports a no-network Erro with id 0. Every callback uses the delegate, so
 * setDelegate has to be called before parsing starts.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.ICreditCardService;
import br.eti.faces.ingresso.task.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CreditCardServiceWorker extends XMLServiceWorker implements IDownloadTask {
    private static final String TAG = "CreditCardServiceWorker";
    private ICreditCardService delegate;
    private List<Creditcard> creditCards;
    private final String CARD_TAG = "Cartoes";


    public CreditCardServiceWorker() {
        creditCards = new ArrayList<Creditcard>();
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if ( localName.equals("DetalhesErros") ) {
            delegate.didNotFoundCreditCard( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(CARD_TAG) ) {
            Creditcard card = new Creditcard(attrs);
            creditCards.add(card);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.didFoundCreditCard( creditCards );
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundCreditCard(e);
    }

    public void setDelegate( ICreditCardService delegate ) {
        this.delegate = delegate;
    }

}
