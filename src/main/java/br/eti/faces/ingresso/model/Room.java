/*
 * Represents a room with its id, name, event id and the sessions and sectors attached to it. It is
 * filled from XML attributes or rebuilt from an Android Parcel, and the parcel format keeps null
 * sessions and sectors null on both ends.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.xml.sax.Attributes;

public class Room implements Parcelable {

	private String id;
	private String name;
	private Sessions sessions;
	private Sectors sectors;
	private String idEvento;


	public void setSessions(Sessions sessions) {
		this.sessions = sessions;
	}

	public Room() {
		super();
	}
	public Room (Parcel in) {
		readFromParcel (in);
	}

	/**
	 * This is the only constructor that creates an empty Sessions. The no-argument constructor
	 * leaves sessions null until setSessions is called. Sectors stays null here.
	 */
	public Room (Attributes attributes){
		id = attributes.getValue("idLocal");
		name = attributes.getValue("NmLocal");
		idEvento = attributes.getValue("IdEvento");
		this.sessions = new Sessions();
	}

	/**
	 * Needs sessions to be non-null, which holds after the attribute constructor or after
	 * setSessions.
	 */
	public void addSession(MovieSession value) {
		this.sessions.add(value);
	}

	public Sessions getSessions() {
		return this.sessions;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Room createFromParcel(Parcel in) {
			return new Room(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The three strings are written first, in this order. Sessions and sectors are written
		// only when set, each preceded by a presence flag.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.idEvento);
		dest.writeInt(sessions != null ? 1 : 0);
		if (sessions != null)
		sessions.writeToParcel(dest, flags);
		dest.writeInt(sectors != null ? 1 : 0);
		if (sectors != null)
			sectors.writeToParcel(dest,flags);

	}
	/**
	 * Mirrors writeToParcel field by field. A flag of 0 restores null rather than an empty
	 * collection, so a room sent without sessions or sectors comes back without them.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		idEvento = in.readString();
		sessions = in.readInt() != 0 ? (Sessions) Sessions.CREATOR.createFromParcel(in) : null;
		sectors = in.readInt() != 0 ? (Sectors) Sectors.CREATOR.createFromParcel(in) : null;
	}

	public void setIdEvento(String idEvento) {
		this.idEvento = idEvento;
	}

	public String getIdEvento() {
		return idEvento;
	}
}
