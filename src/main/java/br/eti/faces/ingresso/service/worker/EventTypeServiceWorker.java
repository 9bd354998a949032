/*
 * Turns an XML response into EventType objects, one per TipoEvento element, each built from that
 * element's attributes. The result goes to an IEventTypeService delegate: the list if it has
 * entries, otherwise an Erro with id 3. A DetalhesErro element reports that error and stops the
 * parse. didNotDownload reports a network failure with id 0.
 */
package br.eti.faces.ingresso.service.worker;

import android.util.Log;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.service.IEventTypeService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EventTypeServiceWorker extends XMLServiceWorker {

	private static final String TAG = "EventTypeService";
	
	private final String EVENT_TAG = "TipoEvento";
	private final String ERROR_TAG = "DetalhesErro";
	
	private IEventTypeService delegate;
	private List<EventType> eventTypes;

	public EventTypeServiceWorker() {
		// The list only grows during a parse, so a worker instance serves a single response.
		this.eventTypes = new ArrayList<EventType>();
	}
	
	@Override
	public void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes)
			throws SAXException {
		
		if(localName.equals(ERROR_TAG)) {
			// The delegate must be set by setDelegate before parsing, or this call throws
			// NullPointerException.
			this.delegate.didNotEventType(new Erro(attributes));
			// Throwing out of the handler ends the SAX parse, so endDocument is not reached and
			// the delegate gets only this error.
			throw new StopSAXException();
			
		} else if(localName.equals(EVENT_TAG)) {
			EventType eventType = new EventType(attributes);
			this.eventTypes.add(eventType);
			Log.i("Evento", "Resposta do serviço de evento");
			
		}
		
	}

	@Override
	public void endDocument() throws SAXException {
		if(this.eventTypes.size() > 0) {
			this.delegate.didFoundEventType(this.eventTypes);
		} else {
			Erro erro = new Erro();
			erro.setId(3);
			erro.setRedId(R.string.erro_3);
			this.delegate.didNotEventType(erro);	
		}
	}
	
	@Override
	public void didNotDownload() {
		Erro erro = new Erro();
		erro.setId(0);
		erro.setRedId(R.string.no_network_found);
		this.delegate.didNotEventType(erro);	
	}

	public void setDelegate(IEventTypeService delegate) {
		this.delegate = delegate;
	}

}
