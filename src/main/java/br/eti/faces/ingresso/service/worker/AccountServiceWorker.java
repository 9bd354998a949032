/*
 * Builds a list of Account objects from a SAX-parsed XML response and reports the result to an
 * IAccountService delegate. Each Cliente start tag adds one Account made from its attributes,
 * while a DetalhesErro tag reports an Erro and aborts the parse by throwing StopSAXException. When
 * the document ends, the gathered list is handed over. A failed download reports a no-network Erro
 * with id 0. The delegate is dereferenced in every callback, so setDelegate has to run before
 * parsing starts.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.IAccountService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccountServiceWorker extends XMLServiceWorker {
    private static final String TAG = "AccountServiceWorker";
    private IAccountService delegate;
    private List<Account> accounts;
    private final String ACCOUNT_TAG = "Cliente";
    private final String ERROR_TAG = "DetalhesErro";

    public AccountServiceWorker() {
        accounts = new ArrayList<Account>();
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if ( localName.equals(ERROR_TAG) ) {
            delegate.didNotFoundAccounts( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(ACCOUNT_TAG) ) {
            Account account = new Account(attrs);
            accounts.add(account);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.didFoundAccounts( accounts );
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundAccounts(e);
    }

    public void setDelegate( IAccountService delegate ) {
        this.delegate = delegate;
    }

}
