/*
 * Parses an authentication XML response with SAX and reports the outcome to an IAuthService
 * delegate. An error element or an HTML element sends an Erro to didNotFoundUser and halts parsing
 * by throwing StopSAXException. A valid login element stores the session, and endDocument passes
 * it to didFoundUser, possibly as null. didNotDownload reports a network failure instead, and
 * setDelegate must be called before any callback fires.
 */
package br.eti.faces.ingresso.service.worker;

import android.content.Context;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.IAuthService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuthServiceWorker extends XMLServiceWorker implements IDownloadTask {
    private static final String TAG = "AuthServiceWorker";
    private IAuthService delegate;
    private UserSession usersession;
    private final String ACCOUNT_TAG = "Login";
    protected final String ERROR_TAG = "DetalhesErro";
    private final String HTML_TAG = "HTML";
    private Context context;

    public AuthServiceWorker(Context context) {
        this.context = context;
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if (localName.equals(ERROR_TAG)) {
            delegate.didNotFoundUser( new Erro( attrs ) );
            throw new StopSAXException();
        } else if (localName.equals(HTML_TAG)) {
            Erro e = new Erro();
            e.setId( 500 );
            e.setName(this.context.getResources().getString(R.string.erro_500));
            delegate.didNotFoundUser(e);
            throw new StopSAXException();
        } else if (localName.equals(ACCOUNT_TAG)) {
             // Both idCliente and Login must be present and non-empty, otherwise the element is
             // ignored and usersession keeps its previous value.
             if ((attrs.getValue("idCliente") != null) && (attrs.getValue("Login") != null) &&
                 (attrs.getValue("idCliente").length() > 0) && (attrs.getValue("Login").length() > 0)) {
                 UserSession.setUserSession(context, attrs);
                 usersession = UserSession.getInstance(context);
             }
        }

    }


    @Override
    public void endDocument() throws SAXException {
        delegate.didFoundUser( usersession );
    }

    @Override
    public void didNotDownload() {
        // Id 0 with a string resource id marks a download failure, distinct from errors parsed
        // from the response.
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundUser(e);
    }

    public void setDelegate( IAuthService delegate ) {
        this.delegate = delegate;
    }
}
