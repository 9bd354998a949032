/*
 * Holds a place's id and name, read from the idLocal and NmLocal attributes, plus a list of
 * documents that starts empty.
 */
package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * A place inside a venue (Local element) with its permits.
 */
public class Local {

	private final String ID = "idLocal";
	private final String NOME = "NmLocal";

	private String id;
	private String nome;
	private List<Documento> documentos = new ArrayList<Documento>();

	public Local(Attributes attributes) {
		this.id = attributes.getValue(ID);
		this.nome = attributes.getValue(NOME);
	}

	public String getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * Returns the list itself, so callers see every later addDocumentos.
	 */
	public List<Documento> getDocumentos() {
		return documentos;
	}

	public void addDocumentos(Documento documento) {
		this.documentos.add(documento);
	}

}
