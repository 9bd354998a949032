/*
 * A list of MovieSession entries that can test membership by session id and round-trip through a
 * Parcel. writeToParcel writes a count and then each session's fields, nesting that session's
 * Sectors through Sectors.writeToParcel. readFromParcel consumes them in the same order through
 * Sectors.CREATOR.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class Sessions extends ArrayList<MovieSession> implements Parcelable {

	private static final long serialVersionUID = 850207744267213119L;

	public Sessions(Parcel in) {
		readFromParcel(in);
	}

	public Sessions() {

	}

	/**
	 * Returns true at the first entry whose id equals the given session's id; an empty list
	 * returns false.
	 */
	public boolean contain(MovieSession session) {
		boolean r = false;
		for (Iterator<?> i = this.iterator(); i.hasNext();) {
			MovieSession o = (MovieSession) i.next();
			if (o.getId().equals(session.getId())) {
				r = true;
				break;
			}
		}
		return r;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public Sessions createFromParcel(Parcel in) {
			return new Sessions(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	/**
	 * Per session the order is: two strings, one int, four booleans stored as int, a presence
	 * int followed, when non-zero, by a nested Sectors block, the date as a long, then a list. A
	 * change to writeToParcel must be mirrored
	 * here.
	 */
	private void readFromParcel(Parcel in) {
		clear();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			MovieSession m = new MovieSession();
			m.setId(in.readString());
			m.setIdsetor(in.readString());
			m.setSessionType(in.readInt());
			m.setHasNumberedSeats(in.readInt() != 0);
			m.setOrigem(in.readInt() != 0);
			m.setEsgotado(in.readInt() != 0);
			m.setAtiva(in.readInt() != 0);
			// The flag decides whether a Sectors block follows, so a session without sectors
			// consumes no extra data. Sectors.CREATOR reads its own count-prefixed block.
			m.setSestors(in.readInt() != 0 ? (Sectors) Sectors.CREATOR.createFromParcel(in) : null);
			Date d = new Date();
			d.setTime(in.readLong());
			m.setDate(d);
			m.setSessionTypes(in.readArrayList(null));
			add(m);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		int size = size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			MovieSession c = get(i);
			dest.writeString(c.getId());
			dest.writeString(c.getIdsetor());
			dest.writeInt(c.getSessionType());
			// Booleans go out as 1 or 0, and the reader treats any non-zero int as true.
			dest.writeInt(c.getHasNumberedSeats() ? 1 : 0);
			dest.writeInt(c.isOrigem() ? 1 : 0);
			dest.writeInt(c.isEsgotado() ? 1 : 0);
			dest.writeInt(c.isAtiva() ? 1 : 0);
			dest.writeInt(c.getSectors() != null ? 1 : 0);
			if(c.getSectors() != null) {
				c.getSectors().writeToParcel(dest, flags);
			}
			// Stored as epoch milliseconds; a null date throws NullPointerException here.
			dest.writeLong(c.getDate().getTime());
			dest.writeList(c.getSessionTypes());
		}
	}

}
