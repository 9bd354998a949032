/*
 * Holds a genre's id and name, read from the IdGenero and Nome attributes; a missing attribute
 * gives null.
 */
package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

/**
 * A genre of a show (Generos element).
 */
public class Genero {

	private final String ID = "IdGenero";
	private final String NOME = "Nome";

	private String id;
	private String nome;

	public Genero(Attributes attributes) {
		this.id = attributes.getValue(ID);
		this.nome = attributes.getValue(NOME);
	}

	public String getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

}
