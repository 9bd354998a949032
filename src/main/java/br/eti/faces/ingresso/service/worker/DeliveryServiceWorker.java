/*
 * Parses delivery options from XML with SAX and reports them to an IDeliveryService delegate. Each
 * LocalEntrega start tag adds a DeliveryType built from its attributes. endDocument hands over the
 * list, which is empty if no such tag appeared. A DetalhesErro tag reports an Erro and aborts the
 * parse, and a failed download reports a no-network Erro with id 0.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.DeliveryType;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.IDeliveryService;
import br.eti.faces.ingresso.task.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeliveryServiceWorker extends XMLServiceWorker implements IDownloadTask {
    private static final String TAG = "DeliveryServiceWorker";
    private IDeliveryService delegate;
    private List<DeliveryType> deliveries;
    private final String DELIVERY_TAG = "LocalEntrega";
    /**
     * Declared protected rather than private, so the tag name is visible to subclasses.
     */
    protected final String ERROR_TAG = "DetalhesErro";


    public DeliveryServiceWorker() {
        deliveries = new ArrayList<DeliveryType>();
    }

    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attrs) throws SAXException {
        if ( localName.equals(ERROR_TAG) ) {
            delegate.didNotFoundDelivery( new Erro( attrs ) );
            throw new StopSAXException();
        } else if ( localName.equals(DELIVERY_TAG) ) {
            DeliveryType delivery = new DeliveryType(attrs);
            deliveries.add(delivery);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        // Runs only when the parse was not aborted by an error tag.
        delegate.didFoundDelivery( deliveries );
    }

    @Override
    public void didNotDownload() {
        Erro e = new Erro();
        e.setId( 0 );
        e.setRedId( R.string.no_network_found );
        delegate.didNotFoundDelivery(e);
    }

    public void setDelegate( IDeliveryService delegate ) {
        this.delegate = delegate;
    }

}
