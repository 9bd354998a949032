/*
 * Collects a TicketType for each Ingresso element in a downloaded reply, along with a NovoCheckout
 * flag, and hands both to the delegate when the document ends. A DetalhesErros element is reported
 * as an error and stops the parse. A failed download is reported as error id 0.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.TicketType;
import br.eti.faces.ingresso.service.ITicketTypeService;
import br.eti.faces.ingresso.task.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TicketTypeServiceWorker extends XMLServiceWorker implements
		IDownloadTask {

	private final String INGRESSO_TAG = "Ingresso";

	private List<TicketType> tickets;
	private static final String TAG = "TicketTypeServiceWorker";
	
	/**
	 * Starts false and takes its value from the last Ingresso that carries the NovoCheckout
	 * attribute.
	 */
	private boolean newCheckout;
	
	private ITicketTypeService delegate;

	public TicketTypeServiceWorker() {
		tickets = new ArrayList<TicketType>();
	}

	@Override
	public void startElement(String namespaceUri, String localName, String qualifiedName,
			Attributes attributes) throws SAXException {
		if (localName.equals("DetalhesErros")) {
			delegate.didNotFoundTicketType(new Erro(attributes));
			throw new StopSAXException();
		}
		if (localName.equals(INGRESSO_TAG)) {
			TicketType ingresso = new TicketType(attributes);
			tickets.add(ingresso);
			// Ingresso elements without the attribute leave the flag unchanged. The comparison is
			// case-sensitive, so "true" sets the flag and "True" clears it.
			if(attributes.getValue("NovoCheckout")!=null){
				newCheckout=attributes.getValue("NovoCheckout").equals("true");
			}
		}
		
	}

	@Override
	public void endDocument() throws SAXException {
			// Unlike the other workers, it reports even an empty list as found.
			delegate.didFoundTicketType(tickets, newCheckout);
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFoundTicketType(e);
	}

	public void setDelegate(ITicketTypeService delegate) {
		this.delegate = delegate;
	}
}
