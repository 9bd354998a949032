package br.eti.faces.ingresso.model;

import android.graphics.drawable.Drawable;

/**
 * One row of a settings list: a label, its value, an optional second value and an optional icon
 * drawn beside the value.
 */
public class Setting {

	private String label = "";
	private String value = "";
	private String value2 = "";
	private Drawable drawable;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public Drawable getDrawable() {
		return drawable;
	}
}
