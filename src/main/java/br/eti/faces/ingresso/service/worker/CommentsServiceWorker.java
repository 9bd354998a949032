/*
 * Parses review entries from XML with SAX and reports them to an ICommentsService delegate. Every
 * Resenha start tag adds one Comments object built from its attributes. At document end the full
 * list, empty when no Resenha appeared, is passed to didFoundComments. A DetalhesErros tag instead
 * reports an Erro through didNotFounComments and aborts the parse. That same callback receives a
 * no-network Erro with id 0 when the download fails.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Comments;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.ICommentsService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommentsServiceWorker extends XMLServiceWorker {
    private static final String TAG = "CommentsServiceWorker";
    private ICommentsService delegate;
    private List<Comments> comments;
    private final String COMMENTS_TAG = "Resenha";


    public CommentsServiceWorker() {
        comments = new ArrayList<Comments>();
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if ( localName.equals("DetalhesErros") ) {
            delegate.didNotFounComments( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(COMMENTS_TAG) ) {
            Comments account = new Comments(attrs);
            comments.add(account);
       }
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.didFoundComments( comments );
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFounComments(e);
    }

    public void setDelegate( ICommentsService delegate ) {
        this.delegate = delegate;
    }

}
