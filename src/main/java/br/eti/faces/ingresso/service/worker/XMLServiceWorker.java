/*
 * Shared parsing step for the service workers. didDownload parses a downloaded stream with the
 * worker itself as SAX handler, then sorts any failure into one of two hooks. didNotDownload
 * receives an IllegalArgumentException, which SAXParser.parse throws for a null stream.
 * didNotHandleData receives parse, configuration, I/O and null-pointer exceptions, including a
 * StopSAXException thrown by a handler. Both hooks are empty here; the shown subclasses override
 * didNotDownload.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.task.IDownloadTask;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class XMLServiceWorker extends BaseServiceWorker implements
		IDownloadTask {

	private static final String TAG = "XMLServiceWorker";

	@Override
	public void didDownload(InputStream in) {
		try {
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handlers match on localName, which a parser fills only when namespace-aware.
			factory.setNamespaceAware(true);
			// Do not resolve external entities from downloaded documents
			try {
				// A parser that does not recognize or support these features still goes on with
				// its defaults, instead of failing the download.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException | SAXNotRecognizedException | SAXNotSupportedException ignored) {
			}
			SAXParser parser = factory.newSAXParser();
			parser.parse(in, this);
			
		} catch (IllegalArgumentException e) {
			didNotDownload();
		} catch (SAXException e) {
			didNotHandleData(e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			didNotHandleData(e);
		} catch (IOException e) {
			didNotHandleData(e);
		} catch (NullPointerException e) {
			didNotHandleData(e);
		}
	}

	/**
	 * Hook for streams that arrived but could not be parsed, or that a handler stopped on purpose.
	 */
	public void didNotHandleData(Exception e) {

	}

	@Override
	public void didNotDownload() {
	}

}
