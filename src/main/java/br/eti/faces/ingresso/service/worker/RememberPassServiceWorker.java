/*
 * Turns the XML reply to a password reminder request into callbacks on an IRememberPassService
 * delegate. The outcome is read from the Descricao attribute of the Retorno element as soon as it
 * opens. An error element, an HTML page or a Descricao of false reports failure and stops parsing.
 * Otherwise, reaching the end of the document passes the Descricao text to didSendEmail.
 */
package br.eti.faces.ingresso.service.worker;

import android.content.Context;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.IRememberPassService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RememberPassServiceWorker extends XMLServiceWorker implements IDownloadTask {
	private static final String TAG = "RateServiceWorker";
	private IRememberPassService delegate;
	
	private final String RATE_TAG = "Retorno";
	protected final String ERROR_TAG = "DetalhesErro";
	private final String HTML_TAG = "HTML";
	private Boolean bool;
	private UserSession usersession;
	private Context context;
	
	private String sendEmail;
	

	public RememberPassServiceWorker(){
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		if(localName.equals(ERROR_TAG)){
			delegate.didNotSendEmail(new Erro(attributes));
			throw new StopSAXException();
		}
		// Matched case-insensitively; only the id 500 is set, with no message text.
		if (localName.equalsIgnoreCase(HTML_TAG)){
			Erro e = new Erro();
			e.setId(500);
			delegate.didNotSendEmail(e);
			throw new StopSAXException();
		}
		
		if(localName.equals(RATE_TAG))
		{
			// If Retorno lacks Descricao, getValue returns null, and null is what didSendEmail
			// later receives.
			sendEmail = attributes.getValue("Descricao");
			bool = Boolean.getBoolean(sendEmail);
			if("false".equalsIgnoreCase(sendEmail)){
				delegate.didNotSendEmail(new Erro());
				throw new StopSAXException();
			}
		}
	}
	
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
	}

	@Override
	public void endDocument() throws SAXException {
		// sendEmail holds the last Descricao seen, or null if no Retorno element arrived.
		delegate.didSendEmail(sendEmail);
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotSendEmail(e);
	}

	public void setDelegate(IRememberPassService delegate) {
		this.delegate = delegate;
	}
	
	

}
