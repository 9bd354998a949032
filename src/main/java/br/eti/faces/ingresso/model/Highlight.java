/*
 * A Movie built from SAX attributes whose id comes from Valor.
 */
package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

public class Highlight extends Movie {
	
	public Highlight() {
		
	}
	
	public Highlight(Attributes attributes) {
		super(attributes);
		setId(attributes.getValue("Valor"));
	}
}
