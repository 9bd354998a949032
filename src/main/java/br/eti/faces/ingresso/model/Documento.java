package br.eti.faces.ingresso.model;

import android.database.Cursor;

import org.xml.sax.Attributes;

/**
 * A permit or document of a venue or order (type, number, validity "yyyy-MM-dd..."). The workers
 * fill it from the Id, Tipo, Numero and Validade child elements; DBHelper reads it back from the
 * documents table.
 */
public class Documento {

	private final String ID = "Id";
	private final String TIPO = "Tipo";
	private final String NUMERO = "Numero";
	private final String VALIDADE = "Validade";

	private String id;
	private String idOrder;
	private String tipo;
	private String numero;
	private String validade;

	public Documento() {
	}

	public Documento(Attributes attributes) {
		this.id = attributes.getValue(ID);
		this.tipo = attributes.getValue(TIPO);
		this.numero = attributes.getValue(NUMERO);
		this.validade = attributes.getValue(VALIDADE);
	}

	/**
	 * Reads a row of the documents table: id, orderid, type, number, validity.
	 */
	public Documento(Cursor cursor) {
		this.id = cursor.getString(0);
		this.idOrder = cursor.getString(1);
		this.tipo = cursor.getString(2);
		this.numero = cursor.getString(3);
		this.validade = cursor.getString(4);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdOrder() {
		return idOrder;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getValidade() {
		return validade;
	}

	public void setValidade(String validade) {
		this.validade = validade;
	}

}
