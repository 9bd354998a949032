/*
 * Wraps the single value of the AceitaPoliticaPrivacidadeResult attribute from a service response;
 * the attribute constructor copies it and leaves it null when that attribute is absent.
 */
package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

public class PrivacyPolicy {
	private final String PRIVACY_POLICY = "AceitaPoliticaPrivacidadeResult";
	private String privacyPolicy;

	public PrivacyPolicy() {
	}
	
	public PrivacyPolicy(Attributes attributes) {
		this.privacyPolicy = attributes.getValue(PRIVACY_POLICY);
	}

	public String getPrivacyPolicy() {
		return this.privacyPolicy;
	}

	public void setPrivacyPolicy(String privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}

}
