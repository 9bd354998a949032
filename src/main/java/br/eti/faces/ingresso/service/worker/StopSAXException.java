/*
 * SAXException thrown by the handlers right after they report an error element to their delegate,
 * so that parsing stops at that point and no later elements are read.
 */
package br.eti.faces.ingresso.service.worker;

import org.xml.sax.SAXException;

public class StopSAXException extends SAXException {

	private static final long serialVersionUID = 1L;

	private String erroMessage;

	private String id;

	public void setErroMessage(String erroMessage) {
		this.erroMessage = erroMessage;
	}

	public String getErroMessage() {
		return erroMessage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
