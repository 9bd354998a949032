/*
 * A list of Sector entries that can test membership by id and round-trip through a Parcel as a
 * count followed by each sector's id, name, lugarMarcado, modificacao and ordem strings.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class Sectors extends ArrayList<Sector> implements Parcelable {

	private static final long serialVersionUID = -1135825654649265015L;

	public Sectors(Parcel in) {
		readFromParcel(in);
	}

	public Sectors() {

	}

	/**
	 * Linear scan that compares each sector's id with the room's id via equals and stops at the
	 * first match. An empty list returns false, and a sector with a null id throws
	 * NullPointerException.
	 */
	public boolean contain(Room room) {
		boolean r = false;
		for (Iterator<?> i = this.iterator(); i.hasNext();) {
			Sector o = (Sector) i.next();
			if (o.getId().equals(room.getId())) {
				r = true;
				break;
			}
		}
		return r;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public Sectors createFromParcel(Parcel in) {
			return new Sectors(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	/**
	 * Clears before reading so that only the parcel's contents remain.
	 */
	private void readFromParcel(Parcel in) {
		clear();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			Sector m = new Sector();
			m.setId(in.readString());
			m.setName(in.readString());
			m.setLugarMarcado(in.readString());
			m.setModificacao(in.readString());
			m.setOrdem(in.readString());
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
			Sector c = get(i);
			dest.writeString(c.getId());
			dest.writeString(c.getName());
			dest.writeString(c.getLugarMarcado());
			dest.writeString(c.getModificacao());
			dest.writeString(c.getOrdem());
		}
	}
}
