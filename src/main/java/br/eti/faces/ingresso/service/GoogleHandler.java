package br.eti.faces.ingresso.service;

import android.location.Address;

import br.eti.faces.ingresso.service.worker.XMLServiceWorker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.xml.sax.SAXException;

/**
 * Reads Google's geocode XML: the first result's formatted_address and the location of its
 * geometry become an Address. getLatestArticles downloads and parses on the calling thread.
 */
public class GoogleHandler extends XMLServiceWorker {

	private Address address;
	private boolean inLocation;

	/**
	 * Returns null when the download fails or the answer has no result.
	 */
	public Address getLatestArticles(String url) {
		try {
			InputStream in = new URL(url).openStream();
			didDownload(in);
			in.close();
		} catch (IOException e) {
			return null;
		}
		return address;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Only the first result is read; the viewport and bounds also hold lat/lng pairs, so the
		// coordinates are taken inside location only.
		if (localName.equals("formatted_address") && address == null) {
			address = new Address(Locale.getDefault());
			address.setAddressLine(0, chars.toString());
		} else if (localName.equals("lat") && inLocation) {
			address.setLatitude(Double.parseDouble(chars.toString()));
		} else if (localName.equals("lng") && inLocation) {
			address.setLongitude(Double.parseDouble(chars.toString()));
		} else if (localName.equals("location")) {
			inLocation = false;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException {
		if (localName.equals("location") && address != null && !address.hasLatitude()) {
			inLocation = true;
		}
	}
}
