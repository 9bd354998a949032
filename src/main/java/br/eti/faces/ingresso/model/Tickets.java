/*
 * Keeps one order's Ticket objects as a list with order-level strings such as locator, room,
 * theater, legendType and sessionType, and sends them through an Android Parcel: the item count,
 * then seven strings, then each Ticket in list order, read back in that same order. sector,
 * status, message, urlPassbook and statusPagamento do not cross the parcel. Two helpers turn the
 * numeric legendType and sessionType strings into drawable resource ids, the second by splitting
 * the session value into power-of-two flags.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.R;

import java.util.ArrayList;
import java.util.List;

public class Tickets extends ArrayList<Ticket> implements Parcelable {
	private String sector;
	private String locator;
	private String orderid;
	private String room;
	private String theater;
	private int status;
	private String message;
	private String sessionType;
	private String legendType;
	private String urlPassbook;
	private String quantity;
	private String statusPagamento;
	private List<Integer> listaTpSessao = new ArrayList<Integer>();
	private List<Integer> sessionTypesImages;
	private static final long serialVersionUID = 850207744267213119L;

	public Tickets() {
	}
	
	public Tickets(Parcel dest) {
		readFromParcel(dest);
	}
	private void readFromParcel(Parcel in) {
		this.clear();
		
		// The count comes first because writeToParcel writes it first; it tells the loop how many
		// Ticket records follow the seven strings.
		int size = in.readInt();
		this.locator = in.readString();
		this.orderid = in.readString();
		this.room = in.readString();
		this.theater = in.readString();
		this.legendType = in.readString();
		this.sessionType = in.readString();
		this.quantity = in.readString();
		
		for(int i = 0; i < size; i++){
			Ticket ticket = new Ticket();
			// The raw CREATOR returns Object, hence the cast; each call consumes one Ticket record
			// from the parcel.
			ticket = (Ticket) Ticket.CREATOR.createFromParcel(in);
			ticket.setBarCodeImage(ticket.getBarCode());
			this.add(ticket);
		}
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		int size = size();
		
		dest.writeInt(size);
		
		dest.writeString(this.locator);
		dest.writeString(this.orderid);
		dest.writeString(this.room);
		dest.writeString(this.theater);
		dest.writeString(this.legendType);
		dest.writeString(this.sessionType);
		dest.writeString(this.quantity);
		
		// Tickets are written back to back with no per-item length, so they can only be read in
		// sequence after the header strings.
		for(int i = 0; i < size; i++){
			Ticket ticket = this.get(i);
			ticket.writeToParcel(dest, flags);
		}

	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Tickets createFromParcel(Parcel in) {
			return new Tickets(in);
		}

		public Tickets[] newArray(int size) {
			return null;
		}
	};
	
	public String getSector() {
		return sector;
	}

	public void setSector(String sector) {
		this.sector = sector;
	}

	public void setLocator(String locator) {
		this.locator = locator;
	}

	public String getLocator() {
		return locator;
	}


	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getRoom() {
		return room;
	}
	public void setTheater(String theater) {
		this.theater = theater;
	}
	public String getTheater() {
		return theater;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	
	public String getSessionType() {
		return sessionType;
	}
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
		
	public String getLegendType() {
		return legendType;
	}
	public void setLegendType(String legendType) {
		this.legendType = legendType;
	}
	
	public String getUrlPassbook() {
		return urlPassbook;
	}

	public void setUrlPassbook(String urlPassbook) {
		this.urlPassbook = urlPassbook;
	}

	/**
	 * Null or empty legendType gives 0. Otherwise 6 or 15 give ico_dublado, 7 or 8 give 0, 18
	 * gives ico_nacional, and 19 or any other number gives ico_legendado, e.g. "12". Non-numeric
	 * text throws NumberFormatException, not caught here.
	 */
	public int getImagemTipoLegenda() {
		int legend = 0;
		if (!"".equals(legendType) && legendType != null) {
			switch (Integer.parseInt(legendType)) {
				case 6:
				case 15:
					legend = R.drawable.ico_dublado;
					break;
				case 7:
				case 8:
					legend =  0;
					break;
						case 18:
				legend =  R.drawable.ico_nacional;
				break;
					case 19:
				default:
					legend = R.drawable.ico_legendado;
			}
		}

		return legend;
	}
	
	/**
	 * Both lists are rebuilt on each call. "36" splits into [32, 4] and yields [ico_tp_xd,
	 * ico_tp_3d], largest flag first. A null or non-numeric sessionType throws inside the try, so
	 * the empty list just created is returned; 0 or a negative value also gives an empty list.
	 */
	public List<Integer> getImagensTipoSessao(){
		try {
			sessionTypesImages = new ArrayList<Integer>();
			
			listaTpSessao = new ArrayList<Integer>();
			TrataTipoSessao(Integer.parseInt(getSessionType()), 2048);
			
			// kept across iterations: an unknown flag repeats the previous image
			int legend = 0;
			if (listaTpSessao.size() > 0) {
		
				for (int sessionType  :listaTpSessao){

					// There is no case for 1, so "5" splits into [4, 1] and yields ico_tp_3d
					// twice.
					switch (sessionType) {
						case 2: // VIP
							legend = R.drawable.ico_tp_vip;
							break;
						case 4: // 3D
							legend = R.drawable.ico_tp_3d;
							break;
						case 8: // Eventos
							legend = R.drawable.ico_tp_even;
							break;
						case 16: // IMAX
							legend = R.drawable.ico_tp_imax;
							break;
						case 32: // XD
							legend = R.drawable.ico_tp_xd;
							break;
						case 64: // 4D
							legend = R.drawable.ico_tp_4d;
							break;
						case 128: // X-PLUS
							legend = R.drawable.ico_tp_xplus;
							break;
						case 256: // MACROXE
							legend = R.drawable.ico_tp_macroxe;
							break;
						case 512: // EVO
							legend = R.drawable.ico_tp_evo;
							break;
						case 1024: // Documentário
							legend = R.drawable.ico_tp_documentario;
							break;
						case 2048: // Cinepic
							legend = R.drawable.ico_tp_cinepic;
							break;
							}
							
					sessionTypesImages.add(legend);
					}
			}

		}catch(Exception exception){ // Filtrar apropriadamente
		}
		return sessionTypesImages;
	}
	// Splits the session type value into its power-of-two flags
	private void TrataTipoSessao(int valorTpSessao, int valor) {
		// On a match valor is kept, not halved, so the same flag is tried again; a value above
		// 4095 lists 2048 more than once, e.g. 5000 gives 2048, 2048, 512, 256, 128, 8. Recursion
		// stops when halving 1 gives 0.
		if (valor <= valorTpSessao) {
			listaTpSessao.add(valor);
			valorTpSessao = valorTpSessao - valor;
		} else {
			valor = valor / 2;
		}
		if (valor > 0) {
			TrataTipoSessao(valorTpSessao, valor);
		}
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	public String getStatusPagamento() {
		return statusPagamento;
	}
	public void setStatusPagamento(String statusPagamento) {
		this.statusPagamento = statusPagamento;
	}
	
	
}
