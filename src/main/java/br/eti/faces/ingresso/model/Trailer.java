/*
 * Holds one trailer's type and three video URLs, read from a SAX element's Tipo, URLMP4, URLWebM
 * and URL attributes.
 */
package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

public class Trailer {

	private final String TIPO = "Tipo";
	private final String URLMP4 = "URLMP4";
	private final String URLWEBM = "URLWebM";
	private final String URL = "URL";

	private String tipo = "";
	private String urlmp4 = "";
	private String URLWebM = "";
	private String url = "";
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Trailer(Attributes attributes){
		// Attributes.getValue returns null for an absent attribute, so the empty-string defaults
		// become null when a name is missing.
		tipo  = attributes.getValue(TIPO);
		urlmp4  = attributes.getValue(URLMP4);
		URLWebM  = attributes.getValue(URLWEBM);
		url  = attributes.getValue(URL);
	}
	
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public String getUrlmp4() {
		return urlmp4;
	}
	public void setUrlmp4(String urlmp4) {
		this.urlmp4 = urlmp4;
	}
	public String getURLWebM() {
		return URLWebM;
	}
	public void setURLWebM(String uRLWebM) {
		URLWebM = uRLWebM;
	}
	
	
}
