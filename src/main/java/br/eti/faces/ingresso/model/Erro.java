/*
 * Holds an error code and description, either read from a SAX element's attributes or set by hand
 * with a string resource id. getName prefers the stored description and, when that is null or
 * empty, looks up the resource id through the given Context.
 */
package br.eti.faces.ingresso.model;

import android.content.Context;

import org.xml.sax.Attributes;

public class Erro {
	private final String ID = "Codigo";
	private final String NAME = "Descricao";
	private int id;
	private String name;
	private int resId;

	public Erro() {
	}

	public Erro(Attributes attributes) {
		// The code attribute must hold an integer; Integer.valueOf throws NumberFormatException
		// otherwise, also when the attribute is missing.
		id = Integer.valueOf(attributes.getValue(ID));
		name = attributes.getValue(NAME);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName(Context ctx) {
		if (this.name != null && this.name.length() != 0)
			return this.name;
		else
			return ctx.getResources().getString(this.resId);
	}

	public int getRedId() {
		return this.resId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRedId(int id) {
		this.resId = id;
	}
}
