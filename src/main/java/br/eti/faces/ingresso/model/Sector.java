/*
 * Describes one sector of a show, built either from SAX attributes or from a Parcel, and derives
 * hasNumberedSeats from the LugarMarcado text. The Parcel form carries five strings: id, name,
 * lugarMarcado, modificacao and ordem. The Show and hasNumberedSeats are not written, and
 * hasNumberedSeats is recomputed on read.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.xml.sax.Attributes;

public class Sector implements Parcelable {

	/**
	 * Attribute names read by the attributes constructor.
	 */
	private final String ID = "IdSetor";
	private final String NOME = "NmSetor";
	private final String LUGAR_MARCADO = "LugarMarcado";
	private final String MODIFICACAO = "DtModificada";
	private final String ORDEM = "Ordem";

	private Show show;
	private String id;
	private String name;
	private String lugarMarcado;
	private String modificacao;
	private String ordem;
	private boolean hasNumberedSeats;


	public Sector() {
	}

	public Sector(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Builds the Show from the same attribute set as the sector. A missing LugarMarcado attribute
	 * makes value null, and the equals call then throws NullPointerException; only the exact,
	 * case-sensitive text "true" sets hasNumberedSeats.
	 */
	public Sector(Attributes attributes) {
		show = new Show(attributes);
		id = attributes.getValue(ID);
		name = attributes.getValue(NOME);
		modificacao = attributes.getValue(MODIFICACAO);
		ordem = attributes.getValue(ORDEM);
		String value = attributes.getValue(LUGAR_MARCADO);
		lugarMarcado = value;
		hasNumberedSeats = value.equals("true");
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

	public Show getShow() {
		return show;
	}

	public void setShow(Show value) {
		show = value;
	}

	public String getLugarMarcado() {
		return lugarMarcado;
	}

	public void setLugarMarcado(String lugarMarcado) {
		this.lugarMarcado = lugarMarcado;
	}

	public String getModificacao() {
		return modificacao;
	}

	public void setModificacao(String modificacao) {
		this.modificacao = modificacao;
	}

	public String getOrdem() {
		return ordem;
	}

	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}
	
	public boolean isHasNumberedSeats() {
		return hasNumberedSeats;
	}

	public void setHasNumberedSeats(boolean hasNumberedSeats) {
		this.hasNumberedSeats = hasNumberedSeats;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public Sector createFromParcel(Parcel in) {
			return new Sector(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * This field order is the layout that readFromParcel and Sectors.readFromParcel both follow.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(lugarMarcado);
		dest.writeString(modificacao);
		dest.writeString(ordem);
	}

	/**
	 * Uses "true".equals so that a null lugarMarcado yields false rather than an exception. Fields
	 * are read in the order writeToParcel writes them.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		lugarMarcado = in.readString();
		hasNumberedSeats = "true".equals(lugarMarcado);
		modificacao = in.readString();
		ordem = in.readString();
	}
}
