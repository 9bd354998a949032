/*
 * Represents one ticket, linking a seat, a ticket type, the room and theater names, and a bar code
 * whose text is decoded into a Bitmap. Instances come from a SAX XML element, a database Cursor
 * row, a full argument list or a Parcel. The Parcel format carries the code id, bar code text,
 * room and theater, followed by the seat and ticket type in their own formats. The bitmap, the
 * documents and the pass URL are not carried.
 */
package br.eti.faces.ingresso.model;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.util.Base64;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class Ticket implements Parcelable, Serializable{

	private static final long serialVersionUID = -8282779111485590475L;
	private final static String SEAT_ID = "IdAssento";
	private final static String CODE_ID = "IdCodBarra";
	private final static String ROOM = "NmLocal";
	private final static String THEATER = "NmGrupo";

	private String codeId;
	private Seat seat;
	private TicketType ticketType;
	private String barCode;
	private Bitmap barCodeImage;
	private List<Documento> documents = new ArrayList<Documento>();
	private String room;
	private String theater;
    String documento;
    private String urlPassTicket;
	public Ticket(){}
	/**
	 * Fills only the seat id, code id, room and theater; ticketType and barCode stay null until
	 * they are set.
	 */
	public Ticket(Attributes attr){
		this.seat = new Seat();
		this.seat.setId(attr.getValue(SEAT_ID));
		this.codeId = attr.getValue(CODE_ID);
		this.room = attr.getValue(ROOM);
		this.theater = attr.getValue(THEATER);
	}
	public Ticket(Parcel in){
		readFromParcel(in);
	}
	public Ticket(Seat seat, String codeId, String barCode,Bitmap barCodeImage, TicketType ticketType, String room, String theater,List<Documento> documents){
		this.seat = seat;
		this.codeId = codeId;
		this.barCode = barCode;
		this.barCodeImage = barCodeImage;
		this.ticketType = ticketType;
		this.room = room;
		this.theater = theater;
		// The list is stored as given, so later additions through addDocuments also change the
		// caller's list.
		this.documents = documents;
	}

	/**
	 * Reads fixed column positions: 1 code id, 2 type name, 3 price, 4 seat id, 5 theater, 6 room,
	 * 7 bar code and 11 seat subtype. Columns 0 and 8 to 10 are not used, so the query's column
	 * order must match.
	 */
	public Ticket(Cursor cs){
		this.codeId = cs.getString(1);
		
		this.ticketType = new TicketType();
		this.ticketType.setName(cs.getString(2));
		this.ticketType.setPrice(cs.getDouble(3));
		this.seat= new Seat();
		this.seat.setId(cs.getString(4));
		this.theater = cs.getString(5);
		this.room = cs.getString(6);
		this.barCode = cs.getString(7);
		this.seat.setSubtype(cs.getString(11));
   		// Runs last because it decodes the bar code text that was just read from column 7.
   		setBarCodeImage(barCode);
	}
	
	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getTheater() {
		return theater;
	}

	public void setTheater(String theater) {
		this.theater = theater;
	}

	public String getBarCode(){
		return this.barCode;
	}
	public Bitmap getTicketImage(){
		
		return this.barCodeImage;
	}

	public void setBarCode(String barCode){
		this.barCode = barCode;
	}
	public List<Documento> getDocuments() {
		return documents;
	}
	public void addDocuments(Documento documents) {
		this.documents.add(documents);
	}
	public String getUrlPassTicket() {
		return urlPassTicket;
	}
	public void setUrlPassTicket(String urlPassTicket) {
		this.urlPassTicket = urlPassTicket;
	}
	public String getDocumento() {
		return documento;
	}
	public void setDocumento(String documento) {
		this.documento = documento;
	}
	public void setDocuments(List<Documento> documents) {
		this.documents = documents;
	}
	public void setBarCodeImage(String barCode){
		// A null bar code leaves the current image untouched.
		if(barCode != null){
			try{
				byte[] decodedString = Base64.decode(barCode, 0);
				Bitmap decodedByte = BitmapFactoryInstrumentation.decodeByteArray(decodedString, 0, decodedString.length);
				this.barCodeImage = decodedByte;
			}catch(IOException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	
	public Seat getSeat() {
		return seat;
	}

	public void setSeat(Seat seat) {
		this.seat = seat;
	}

	public String getCodeId() {
		return codeId;
	}
	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}
	public TicketType getTicketType() {
		return this.ticketType;
	}
	public void setTicketType(TicketType ticketType) {
		this.ticketType = ticketType;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * seat and ticketType are written through their own writeToParcel, so both must be non-null
	 * here; the no-arg constructor leaves both null, and the Attributes constructor leaves
	 * ticketType null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	     dest.writeString(this.codeId);
	     dest.writeString(this.barCode);
	     dest.writeString(this.room);
	     dest.writeString(this.theater);
	     this.seat.writeToParcel(dest, flags);
	     this.ticketType.writeToParcel(dest, flags);
	}
	

	public static final Parcelable.Creator CREATOR = new Creator(){
		
		@Override
		public Ticket createFromParcel(Parcel in) {
			
			return new Ticket(in);
		}

		@Override
		public Ticket[] newArray(int size) {
			return null;
		}
		
		
	};
    /**
     * Reads the four strings and then the seat and ticket type in writeToParcel's order. The image
     * is not rebuilt here, so call setBarCodeImage with getBarCode to restore it.
     */
    private void readFromParcel(Parcel in) { 
       codeId = in.readString();
       barCode = in.readString();
       room = in.readString();
       theater = in.readString();
       this.seat = (Seat) Seat.CREATOR.createFromParcel(in);
       this.ticketType = (TicketType) TicketType.CREATOR.createFromParcel(in);
     }
    

    
}
