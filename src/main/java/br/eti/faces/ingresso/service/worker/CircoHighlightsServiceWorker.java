/*
 * Collects highlight items from a SAX-parsed XML response and reports them to an
 * ICircoHighlightsService delegate. Each Conteudo start tag becomes a TeatroHighlights built from
 * its attributes and is logged. A DetalhesErro tag reports an Erro and aborts the parse. At
 * document end an empty list is turned into an error rather than passed on, and a failed download
 * reports a no-network Erro with id 0.
 */
package br.eti.faces.ingresso.service.worker;

import android.util.Log;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.TeatroHighlights;
import br.eti.faces.ingresso.service.ICircoHighlightsService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CircoHighlightsServiceWorker extends XMLServiceWorker {
    private static final String TAG = "CircoServiceWorker";
    private ICircoHighlightsService delegate;
    private List<TeatroHighlights> teatro;
    private final String MOVIE_TAG = "Conteudo";
    private final String ERROR_TAG = "DetalhesErro";


    public CircoHighlightsServiceWorker() {
        teatro = new ArrayList<TeatroHighlights>();
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if ( localName.equals(ERROR_TAG) ) {
            delegate.didNotFoundCirco( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(MOVIE_TAG) ) {
            // The local variable shadows the list field, which is why the add goes through
            // this.teatro.
            TeatroHighlights teatro = new TeatroHighlights(attrs);
            this.teatro.add(teatro);

            Log.i("Teatros", "Resposta do serviço Teatros");
       }
    }

    @Override
    public void endDocument() throws SAXException {
        // Example: a response with no Conteudo elements reaches here with size 0 and yields Erro
        // id 3 with the erro_3 text instead of an empty list.
        if (teatro.size() > 0) {
            delegate.didFoundCirco( teatro );
        } else {
            Erro e = new Erro();
            e.setId( 3 );
            e.setRedId(R.string.erro_3);
            delegate.didNotFoundCirco(e);
        }
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundCirco(e);
    }

    public void setDelegate( ICircoHighlightsService delegate ) {
        this.delegate = delegate;
    }

}
