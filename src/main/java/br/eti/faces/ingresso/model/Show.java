/*
 * Groups a Movie, its Rooms and an optional Theater under one show id, built from SAX attributes
 * or read back from a Parcel.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.xml.sax.Attributes;

/**
 * Parcelled as: id, then Movie, Rooms and (after a presence flag) Theater written inline into the same stream.
 */
public class Show implements Parcelable {

	private Movie movie;
	private Rooms rooms;
	private String id;
	private Theater theater;

	public Movie getMovie() {
		return movie;
	}

	public Show() {
	}

	/**
	 * Builds the Movie from the same attributes and starts an empty Rooms, so addRoom can be
	 * called right after. After the no-argument constructor, rooms is null and addRoom throws
	 * NullPointerException.
	 */
	public Show(Attributes attributes) {
		movie = new Movie(attributes);
		id = attributes.getValue("IdEspetaculo");
		rooms = new Rooms();
	}
	
	public Show(Parcel in) {
		readFromParcel(in);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMovie(Movie value) {
		movie = value;
	}

	public void addRoom(Room value) {
		rooms.add(value);
	}

	public Rooms getRooms() {
		return rooms;
	}
	
	public void setTheater(Theater value) {
		theater = value;
	}

	public Theater getTheater() {
		return theater;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public Show createFromParcel(Parcel in) {
			return new Show(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Nested objects write straight into dest with no length prefix, so readFromParcel must
	 * consume them in exactly this order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		if(movie != null) {
			movie.writeToParcel(dest, flags);
		}
		if(rooms != null) {
			rooms.writeToParcel(dest, flags);
		}
		dest.writeInt(theater != null ? 1 : 0);
		if(theater != null) {
			theater.writeToParcel(dest, flags);
		}
	}

	private void readFromParcel(Parcel in) {
		id = in.readString();
		movie = (Movie) Movie.CREATOR.createFromParcel(in);
		rooms = (Rooms) Rooms.CREATOR.createFromParcel(in);
		// A zero flag leaves theater null without reading any further.
		theater = in.readInt() != 0 ? (Theater) Theater.CREATOR.createFromParcel(in) : null;
	}
}
