package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * List of rooms with its own parcel format and an id-based lookup.
 */
public class Rooms extends ArrayList<Room> implements Parcelable {

	private static final long serialVersionUID = -3205962318526009011L;

	/**
	 * Matches on id, not object identity, and stops at the first hit. Every stored room and the
	 * argument need a non-null id, because getId().equals is called on it.
	 */
	public boolean contain(Room room) {

		Boolean r=false;

		for(Room o : this){

			if(o.getId().equals(room.getId())){
				r=true;
				break;
			};
		}

		return r;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Rooms createFromParcel(Parcel in) {
			return new Rooms(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	private void readFromParcel(Parcel in) {
		// Clears first so reading never appends to rooms already in the list.
		this.clear();

		// Format is a count, then for each room its id, name, idEvento, a presence flag and, when
		// the flag is set, its sessions. Sectors are not part of this format.
		int size = in.readInt();

		// read data back from the Parcel
		for (int i = 0; i < size; i++) {
			Room c = new Room();

			c.setId(in.readString());
			c.setName(in.readString());
			c.setIdEvento(in.readString());
			if (in.readInt() != 0)
				c.setSessions((Sessions) Sessions.CREATOR.createFromParcel(in));
			this.add(c);
		}
	}

	public Rooms (Parcel in) {
		readFromParcel (in);
	}


	public Rooms () {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int size = this.size();

		dest.writeInt(size);

		for(int i = 0; i < size; i++)
		{
			Room c = this.get(i);
			dest.writeString(c.getId());
			dest.writeString(c.getName());
			dest.writeString(c.getIdEvento());
			dest.writeInt(c.getSessions() != null ? 1 : 0);
			if (c.getSessions() != null)
				c.getSessions().writeToParcel(dest, flags);
		}
	}
}
