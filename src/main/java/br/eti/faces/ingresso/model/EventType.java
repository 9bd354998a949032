/*
 * Models an event category, holding a zero-padded numeric id string and a display name, built
 * either from XML attributes or from an Android Parcel. The id is parsed as an integer and mapped
 * to drawable and color resource ids for icons, tab backgrounds, arrows and theme color. Instances
 * pass between components through writeToParcel and CREATOR, which depend on the two strings being
 * read back in the order they were written.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.R;

import org.xml.sax.Attributes;

public class EventType implements Parcelable {
	
	/**
	 * Ids are eight-digit zero-padded strings; the resource getters parse them with
	 * Integer.parseInt, so "00000001" becomes 1 and matches case 1 in each switch.
	 */
	public static final String ID_CINEMA = "00000001";
	public static final String ID_TEATRO = "00000002";
	public static final String ID_SHOW = "00000003";
	public static final String ID_ESPORTE = "00000004";
	public static final String ID_PARQUE = "00000005";
	public static final String ID_EVENTOS = "00000006";
	public static final String ID_CONCERTO = "00000007";
	public static final String ID_CIRCO = "00000008";
	
	/**
	 * Display names that pair with the id constants above by their shared suffix.
	 */
	public static final String NOME_CINEMA = "Cinema";
	public static final String NOME_TEATRO = "Teatro";
	public static final String NOME_SHOW = "Show";
	public static final String NOME_ESPORTE = "Esporte";
	public static final String NOME_PARQUE = "Parque";
	public static final String NOME_EVENTOS = "Eventos";
	public static final String NOME_CONCERTO = "Concerto";
	public static final String NOME_CIRCO = "Circo";
	
	/**
	 * Attribute keys looked up in the SAX Attributes passed to the constructor.
	 */
	private final String ID = "Id";
	private final String NOME = "Nome";
	
	/**
	 * Android uses this creator to rebuild instances; it delegates to the Parcel constructor, so
	 * field order is set by readFromParcel.
	 */
	public static final Parcelable.Creator CREATOR =
	                 new Parcelable.Creator() {
	                     public EventType createFromParcel(Parcel in) {
	                         return new EventType(in);
	                     }

	                     public Object[] newArray(int size) {
	                         return new EventType[size];
	                     }
	                 };
	/**
	 * Empty defaults apply only to the no-arg constructor; parseInt("") throws
	 * NumberFormatException, so an id must be set before any resource getter is called.
	 */
	private String id = "";
	private String nome = "";

	public EventType() {
		
	}
	
	public EventType(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * SAX getValue returns null for an absent attribute, so a missing Id or Nome leaves that field
	 * null rather than empty.
	 */
	public EventType(Attributes attributes) {
		this.id = attributes.getValue(ID);
		this.nome = attributes.getValue(NOME);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	/**
	 * Maps the parsed id to an icon drawable: "00000004" parses to 4 and yields ico_sport. Ids
	 * outside 1 to 8 match no case and return 0.
	 */
	public int getIcoRes() {
		int ico = 0;
		switch(Integer.parseInt(id)) {
			case 1:
				ico = R.drawable.ico_cinema;
				break;
			case 2:
				ico = R.drawable.ico_teatro;
				break;
			case 3:
				ico = R.drawable.ico_show;
				break;
			case 4:
				ico = R.drawable.ico_sport;
				break;
			case 5:
				ico = R.drawable.ico_park;
				break;
			case 6:
				ico = R.drawable.ico_evento;
				break;
			case 7:
				ico = R.drawable.ico_concert;
				break;
			case 8:
				ico = R.drawable.ico_circus;
				break;
		}
		return ico;
	}
	
	/**
	 * Returns the tab's background drawable resource id. Ids 5 and 7 reuse the cinema tab
	 * background.
	 */
	public int getTabBackgroundRes() {
		int ico = 0;
		switch(Integer.parseInt(id)) {
			case 1:
				ico = R.drawable.background_movie_tab;
				break;
			case 2:
				ico = R.drawable.background_theatre_tab;
				break;
			case 3:
				ico = R.drawable.background_show_tab;
				break;
			case 4:
				ico = R.drawable.background_sports_tab;
				break;
			case 5:
				ico = R.drawable.background_movie_tab;
				break;
			case 6:
				ico = R.drawable.background_events_tab;
				break;
			case 7:
				ico = R.drawable.background_movie_tab;
				break;
			case 8:
				ico = R.drawable.background_circus_tab;
				break;
		}
		return ico;
	}
	
	/**
	 * Same id mapping as getIcoRes, but the result is a right-pointing arrow drawable id, not a
	 * color.
	 */
	public int getSetaColor() {
		int ico = 0;
		switch(Integer.parseInt(id)) {
			case 1:
				ico = R.drawable.seta_cinema_right;
				break;
			case 2:
				ico = R.drawable.seta_teatro_right;
				break;
			case 3:
				ico = R.drawable.seta_show_right;
				break;
			case 4:
				ico = R.drawable.seta_sports_right;
				break;
			case 5:
				ico = R.drawable.seta_park_right;
				break;
			case 6:
				ico = R.drawable.seta_event_right;
				break;
			case 7:
				ico = R.drawable.seta_concert_right;
				break;
			case 8:
				ico = R.drawable.seta_circus_right;
				break;
		}
		return ico;
	}
	
	/**
	 * Down-arrow counterpart of getSetaColor, again returning 0 for ids without a case.
	 */
	public int getSetaDownColor() {
		int ico = 0;
		switch(Integer.parseInt(id)) {
			case 1:
				ico = R.drawable.seta_cinema_down;
				break;
			case 2:
				ico = R.drawable.seta_teatro_down;
				break;
			case 3:
				ico = R.drawable.seta_show_down;
				break;
			case 4:
				ico = R.drawable.seta_sports_down;
				break;
			case 5:
				ico = R.drawable.seta_park_down;
				break;
			case 6:
				ico = R.drawable.seta_event_down;
				break;
			case 7:
				ico = R.drawable.seta_concert_down;
				break;
			case 8:
				ico = R.drawable.seta_circus_down;
				break;
		}
		return ico;
	}
	
	/**
	 * Returns a color resource id, not an ARGB value; it still has to be resolved through the
	 * app's Resources.
	 */
	public int getColor() {
		int ico = 0;
		switch(Integer.parseInt(id)) {
			case 1:
				ico = R.color.cor_cinema;
				break;
			case 2:
				ico = R.color.cor_teatro;
				break;
			case 3:
				ico = R.color.cor_show;
				break;
			case 4:
				ico = R.color.cor_esporte;
				break;
			case 5:
				ico = R.color.cor_parque;
				break;
			case 6:
				ico = R.color.cor_eventos;
				break;
			case 7:
				ico = R.color.cor_concerto;
				break;
			case 8:
				ico = R.color.cor_circo;
				break;
		}
		return ico;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// id is written before nome; readFromParcel reads in the same order, and changing only one
		// side would swap the fields.
		dest.writeString(id);
		dest.writeString(nome);
	}
	
	private void readFromParcel(Parcel in) {
		id = in.readString();
		nome = in.readString();
	}
}
