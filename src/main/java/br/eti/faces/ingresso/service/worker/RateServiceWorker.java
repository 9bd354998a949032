/*
 * Turns the XML reply to a rate submission into callbacks on an IRateSenderService delegate. A
 * DetalhesErro or HTML element, or a result text of false, reports failure and stops parsing;
 * otherwise reaching the end of the document reports success. Network failure arrives separately
 * through didNotDownload. setDelegate must be called first, since every path calls the delegate.
 */
package br.eti.faces.ingresso.service.worker;

import android.content.Context;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.IRateSenderService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RateServiceWorker extends XMLServiceWorker implements IDownloadTask {
	private static final String TAG = "RateServiceWorker";
	private IRateSenderService delegate;
	
	private final String RATE_TAG = "GravarResenhaResult";
	protected final String ERROR_TAG = "DetalhesErro";
	private final String HTML_TAG = "HTML";
	private Boolean bool;
	private UserSession usersession;
	private Context context;
	
	private String sendEmail;
	

	public RateServiceWorker(Context context){
		this.context = context;
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		// Compared case-sensitively, and the Erro is built from the element's attributes.
		if(localName.equals(ERROR_TAG)){
			delegate.didNotSendRate(new Erro(attributes));
			throw new StopSAXException();
		}
		// Matched case-insensitively, so an HTML page sent instead of the expected XML is reported
		// as error 500 with the localized message.
		if (localName.equalsIgnoreCase(HTML_TAG)){
			Erro e = new Erro();
			e.setId(500);
			e.setName(context.getResources().getString(R.string.erro_500));
			delegate.didNotSendRate(e);
			throw new StopSAXException();
		}
			
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equals(RATE_TAG))
		{
			bool = Boolean.parseBoolean(chars.toString());
			// Only a text of false, in any letter case, fails here; true, blank or any other text
			// falls through and ends in success.
			if("false".equalsIgnoreCase(chars.toString())){
				delegate.didNotSendRate(new Erro());
				throw new StopSAXException();
			}
		}
			
	}

	@Override
	public void endDocument() throws SAXException {
		// Reached only when no callback above threw StopSAXException.
		delegate.didSendRate(sendEmail);
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotSendRate(e);
	}

	public void setDelegate(IRateSenderService delegate) {
		this.delegate = delegate;
	}
	
	

}
