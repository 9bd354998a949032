package br.eti.faces.ingresso.service.worker;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base: chars holds the text of the element just closed (empty when it had none), so a
 * subclass reads it after calling super.endElement.
 */
public class BaseServiceWorker extends DefaultHandler {

	protected StringBuffer chars = new StringBuffer();

	private boolean elementEnded;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (elementEnded) {
			chars = new StringBuffer();
			elementEnded = false;
		}
		chars.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (elementEnded) {
			chars = new StringBuffer();
		}
		elementEnded = true;
	}

}
