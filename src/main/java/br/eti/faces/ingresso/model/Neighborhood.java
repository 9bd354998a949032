/*
 * Holds a neighbourhood's id and name from the IdBairro and NmBairro attributes; the no-argument
 * constructor leaves both empty.
 */
package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

/**
 * A neighbourhood of a city, built from a Bairro element.
 */
public class Neighborhood {

	private final String ID = "IdBairro";
	private final String NAME = "NmBairro";

	/**
	 * An empty id is what the highlights services treat as no neighbourhood filter.
	 */
	private String id = "";
	private String name = "";

	public Neighborhood() {
	}

	public Neighborhood(Attributes attributes) {
		this.id = attributes.getValue(ID);
		this.name = attributes.getValue(NAME);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
