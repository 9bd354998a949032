/*
 * Reads the privacy-policy acceptance response and hands one PrivacyPolicy to an
 * IPrivacyPolicyService delegate. Only the AceitaPoliticaPrivacidadeResult element is read, and
 * its attributes replace the default object built in the constructor. At document end the delegate
 * always gets didFoundAcceptedTerms. A failed download yields didNotAcceptedTerms with an Erro of
 * id 0.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.PrivacyPolicy;
import br.eti.faces.ingresso.service.IPrivacyPolicyService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PrivacyPolicyWorker extends XMLServiceWorker implements IDownloadTask {
	private static final String TAG = "PrivacyPolicyWorker";
	private IPrivacyPolicyService delegate;

	private final String RESPONSE_TAG = "AceitaPoliticaPrivacidadeResponse";
	protected final String RESULT_TAG = "AceitaPoliticaPrivacidadeResult";

	private PrivacyPolicy deliveries;

	public PrivacyPolicyWorker() {
		super();
		// The default instance lets endDocument pass a non-null policy even when the result
		// element never appears.
		deliveries = new PrivacyPolicy();
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		if(localName.equals(RESULT_TAG)){
			deliveries = new PrivacyPolicy(attributes);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		delegate.didFoundAcceptedTerms(deliveries);
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotAcceptedTerms(e);
	}



	public void setDelegate(IPrivacyPolicyService delegate) {
		this.delegate = delegate;
	}
}
