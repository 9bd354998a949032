/*
 * Extracts the text of a string element from a SAX-parsed XML response and reports it to an
 * IAtencaoService delegate. Character data is gathered in the inherited chars buffer. startElement
 * replaces that buffer at each start tag, and endElement reads it after the superclass has handled
 * the tag. A DetalhesErro tag reports an Erro and aborts the parse. Otherwise endDocument passes
 * the captured text, and a failed download reports a no-network Erro with id 0.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.IAtencaoService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AtencaoServiceWorker extends XMLServiceWorker implements IDownloadTask {
    private static final String TAG = "AtencaoServiceWorker";
    private IAtencaoService delegate;
    private String deliveries;
    private final String STRING_TAG = "string";
    protected final String ERROR_TAG = "DetalhesErro";

    public AtencaoServiceWorker() {
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        chars = new StringBuffer();

        if ( localName.equals(ERROR_TAG) ) {
            delegate.didNotFoundAtencao( new Erro( attrs ) );
            throw new StopSAXException();
        }

    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // With several string elements the last one wins; with none, deliveries stays null when
        // endDocument hands it over.
        if ( localName.equals(STRING_TAG) ) {
            deliveries = chars.toString();
        }

    }


    @Override
    public void endDocument() throws SAXException {
        delegate.didFoundAtencao( deliveries );
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundAtencao(e);
    }

    public void setDelegate( IAtencaoService delegate ) {
        this.delegate = delegate;
    }

}
