/*
 * Checks a downloaded XML reply and reports to the delegate through didFoundVideo, passing either
 * an Erro or an empty string. It needs a Context, passed to the constructor, for reading the error
 * text from resources.
 */
package br.eti.faces.ingresso.service.worker;

import android.content.Context;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.IVideoService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VideoServiceWorker extends XMLServiceWorker implements
		IDownloadTask {

	private final String ACCOUNT_TAG = "Login";
	protected final String ERROR_TAG = "DetalhesErro";
	private final String HTML_TAG = "HTML";

	@SuppressWarnings("unused")
	private static final String TAG = "AuthServiceWorker";

	private UserSession usersession;
	private IVideoService delegate;

	private Context context;

	public VideoServiceWorker(Context context) {
		this.context = context;
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		StringBuffer chars = this.chars;
		// The factory is namespace-aware, so an element with no namespace arrives with an empty
		// URI. For example, <Login> passes, while <Login xmlns="urn:x"> produces error 500 and
		// stops the parse.
		if (!("").equals(namespaceUri)) {
			Erro e = new Erro();
			e.setId(500);
			e.setName(context.getResources().getString(R.string.erro_500));
			delegate.didFoundVideo(e);
			throw new StopSAXException();
		}

	}

	@Override
	public void endDocument() throws SAXException {
		// Reaching the end of the document without a namespaced element counts as success, and the
		// delegate gets an empty string.
		delegate.didFoundVideo("");
	}

	@Override
	public void didNotDownload() {
		// A failed download goes to the same didFoundVideo callback, as an Erro with id 0.
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didFoundVideo(e);
	}

	public void setDelegate(IVideoService delegate) {
		this.delegate = delegate;
	}
}
