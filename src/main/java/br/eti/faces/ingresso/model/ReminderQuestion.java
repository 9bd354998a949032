/*
 * Holds one reminder question as an id and its text, read from the Id and Nome attributes of a
 * list entry; the empty constructor leaves both null until the setters fill them.
 */
package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

public class ReminderQuestion {
	private final String ID = "Id";
	private final String DESCRICAO = "Nome";
    
	private String id;
	private String pergunta;
	
	public ReminderQuestion() {
		
	}
	
	public ReminderQuestion(Attributes attributes) {
		
		this.id = attributes.getValue(ID);
		this.pergunta = attributes.getValue(DESCRICAO);
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPergunta() {
		return this.pergunta;
	}

	public void setPergunta(String descricao) {
		this.pergunta = descricao;
	}

}
