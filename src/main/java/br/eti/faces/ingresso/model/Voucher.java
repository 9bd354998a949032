package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

/**
 * A voucher of an order (voucher element): an image and the URL it opens.
 */
public class Voucher {

	private final String IMAGE = "Imagem";
	private final String URL = "Url";

	private String image;
	private String url;

	public Voucher(Attributes attributes) {
		this.image = attributes.getValue(IMAGE);
		this.url = attributes.getValue(URL);
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

}
