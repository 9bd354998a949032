/*
 * Holds the Seat entries of one seating map as a list, together with its row and column counts and
 * a list of PriceSeat, and turns a seat's type and subtype into a display label through a lookup
 * table. Only the seat entries travel through a Parcel. writeToParcel emits a count and then, per
 * seat, id, column, row, status and type, and readFromParcel reads them back in that same order,
 * so rows, columns and the price list are not carried.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Seats extends ArrayList<Seat> implements Parcelable {

	private static final long serialVersionUID = 850207744267213119L;

	/**
	 * Filled by initSeats. Keys are uppercased TYPE_SUBTYPE strings, and values are the labels
	 * returned by getDescription.
	 */
	private Hashtable<String, String> seatDict;
	
	private int rows;
	private int columns;

	/**
	 * Starts empty, so addPriceSeats works without a prior setPriceSeats; setPriceSeats replaces
	 * the list with the caller's own instance.
	 */
	private List<PriceSeat> priceSeats = new ArrayList<PriceSeat>();
	
	public Seats() {
		super();
	}
	
	public void setRows(int value) {
		rows = value;
	}

	public int getRows() {
		return rows;
	}
	
	public void setColumns(int value) {
		columns = value;
	}

	public int getColumns() {
		return columns;
	}

	public List<PriceSeat> getPriceSeats() {
		return priceSeats;
	}

	public void setPriceSeats(List<PriceSeat> priceSeats) {
		this.priceSeats = priceSeats;
	}
	
	public void addPriceSeats(PriceSeat priceSeats) {
		this.priceSeats.add(priceSeats);
	}

	/**
	 * Rebuilds the table from scratch on each call. Subtypes for each C type run from 000 to 315
	 * in steps of 45, while type D has only N000 and D000.
	 */
	private void initSeats() {

		seatDict = new Hashtable<String, String>();

		seatDict.put("C_N000", "Poltrona");
		seatDict.put("C_N045", "Poltrona");
		seatDict.put("C_N090", "Poltrona");
		seatDict.put("C_N135", "Poltrona");
		seatDict.put("C_N180", "Poltrona");
		seatDict.put("C_N225", "Poltrona");
		seatDict.put("C_N270", "Poltrona");
		seatDict.put("C_N315", "Poltrona");

		seatDict.put("D_N000", "Cadeirante");
		seatDict.put("D_D000", "Cadeirante");

		seatDict.put("C_E000", "Espreguiçadeira");
		seatDict.put("C_E045", "Espreguiçadeira");
		seatDict.put("C_E090", "Espreguiçadeira");
		seatDict.put("C_E135", "Espreguiçadeira");
		seatDict.put("C_E180", "Espreguiçadeira");
		seatDict.put("C_E225", "Espreguiçadeira");
		seatDict.put("C_E270", "Espreguiçadeira");
		seatDict.put("C_E315", "Espreguiçadeira");

		seatDict.put("C_T000", "Namoradeira");
		seatDict.put("C_T045", "Namoradeira");
		seatDict.put("C_T090", "Namoradeira");
		seatDict.put("C_T135", "Namoradeira");
		seatDict.put("C_T180", "Namoradeira");
		seatDict.put("C_T225", "Namoradeira");
		seatDict.put("C_T270", "Namoradeira");
		seatDict.put("C_T315", "Namoradeira");

		seatDict.put("C_P000", "Namoradeira Direita");
		seatDict.put("C_P045", "Namoradeira Direita");
		seatDict.put("C_P090", "Namoradeira Direita");
		seatDict.put("C_P135", "Namoradeira Direita");
		seatDict.put("C_P180", "Namoradeira Direita");
		seatDict.put("C_P225", "Namoradeira Direita");
		seatDict.put("C_P270", "Namoradeira Direita");
		seatDict.put("C_P315", "Namoradeira Direita");
		
		seatDict.put("C_Q000", "Namoradeira Esquerda");
		seatDict.put("C_Q045", "Namoradeira Esquerda");
		seatDict.put("C_Q090", "Namoradeira Esquerda");
		seatDict.put("C_Q135", "Namoradeira Esquerda");
		seatDict.put("C_Q180", "Namoradeira Esquerda");
		seatDict.put("C_Q225", "Namoradeira Esquerda");
		seatDict.put("C_Q270", "Namoradeira Esquerda");
		seatDict.put("C_Q315", "Namoradeira Esquerda");
		
		seatDict.put("C_D000", "Obeso/Gestante");
		seatDict.put("C_D045", "Obeso/Gestante");
		seatDict.put("C_D090", "Obeso/Gestante");
		seatDict.put("C_D135", "Obeso/Gestante");
		seatDict.put("C_D180", "Obeso/Gestante");
		seatDict.put("C_D225", "Obeso/Gestante");
		seatDict.put("C_D270", "Obeso/Gestante");
		seatDict.put("C_D315", "Obeso/Gestante");
	}

	/**
	 * Builds the key by uppercasing both parts, so type "c" with subtype "n090" gives "C_N090" and
	 * returns "Poltrona". A key not in the table returns null, and a null type or subtype throws
	 * NullPointerException.
	 */
	public String getDescription(Seat seat) {
		initSeats();
		
		return seatDict.get(seat.getType().toUpperCase() + "_" + seat.getSubtype().toUpperCase());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public Seats createFromParcel(Parcel in) {
			return new Seats(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	public Seats(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Clears any existing entries first, so the list holds exactly the seats in the parcel. Each
	 * read must match the order in writeToParcel, or every later field shifts.
	 */
	private void readFromParcel(Parcel in) {
		clear();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			Seat m = new Seat();
			m.setId(in.readString());
			m.setColumn(in.readInt());
			m.setRow(in.readInt());
			m.setStatus(in.readInt());
			m.setType(in.readString());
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
			Seat c = get(i);
			dest.writeString(c.getId());
			dest.writeInt(c.getColumn());
			dest.writeInt(c.getRow());
			dest.writeInt(c.getStatus());
			dest.writeString(c.getType());
		}
	}
}
