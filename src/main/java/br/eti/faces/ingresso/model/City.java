/*
 * Holds a city's id, name and UF, either as empty strings from the no-argument constructor or read
 * from the IdCidade, NmCidade and UF attributes of a SAX element.
 */
package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

/**
 * A city the app sells for, built from a Cidade element.
 */
public class City {

	private final String ID = "IdCidade";
	private final String NAME = "NmCidade";
	private final String UF = "UF";

	private String id = "";
	private String name = "";
	private String uf = "";

	public City() {
	}

	/**
	 * An attribute missing from the element leaves its field null, not empty.
	 */
	public City(Attributes attributes) {
		this.id = attributes.getValue(ID);
		this.name = attributes.getValue(NAME);
		this.uf = attributes.getValue(UF);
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

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

}
