/*
 * Builds one screening from a SAX Attributes element: id, sector id, date, status flags, subtitle
 * type and seat-map layouts, plus a Show parsed from the same attributes. TrataTipoSessao splits
 * the IdTipoSessao bitmask into its power-of-two parts, and each part is mapped to an icon
 * drawable in sessionTypes. getImagemTipoLegenda picks a subtitle icon and sets legendaString as a
 * side effect. writeToParcel and readFromParcel share one field order, with the optional Room and
 * Show written behind presence flags; sectors, idTpSessoes, listaTpSessao and legendaString are
 * not parceled.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.util.Data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public class MovieSession implements Parcelable {

	private final String ID = "IdSessao";
	private final String DATA = "DataCompleta";
	private final String ATIVA = "SessaoAtiva";
	private final String LIBERADA = "Liberada";
	private final String ESGOTADO = "Esgotado";
	private final String ORIGEM = "Origem";
	private final String REMOTA = "Remota";
	private final String LUGAR = "LugarMarcado";
	private final String IDSETOR = "IdSetor";
	private final String SESSIONTYPE = "TipoSessao";
	private final String IDSESSIONTYPE = "IdTipoSessao";
	private final String TIPO_LEGENDA = "IdTpLegenda";
	private final String LAYOUT_PLANTA = "LayoutPlanta";
	private final String LAYOUT_PLANTAHTML = "LayoutPlantaHTML";

	private String id;
	private Show show;
	private int tipoLegenda;
	private String idsetor;
	private String layoutPlanta;
	private String layoutPlantaHTML;
	private Date data;
	private Sectors sectors;
	private Room room;
	private int sessionType;
	/**
	 * ativa and liberada start true. liberada keeps that value when the Liberada attribute is
	 * absent, while ativa is always overwritten from SessaoAtiva by the Attributes constructor.
	 */
	private boolean ativa = true;
	private boolean liberada = true;
	private boolean hasNumberedSeats;
	private boolean origem = false;
	private boolean remota = false;
	private boolean esgotado = false;
	private int idTpSessoes;
	private String legendaString = "";

	/**
	 * Power-of-two parts of IdTipoSessao, largest first. Only the Attributes constructor fills
	 * this list, through TrataTipoSessao.
	 */
	private List<Integer> listaTpSessao = new ArrayList<Integer>();
	/**
	 * Icon drawable ids, one per entry of listaTpSessao and in the same order; this stays null
	 * when the session is built with the no-arg constructor.
	 */
	private List<Integer> sessionTypes;

	public MovieSession() {
	}

	public MovieSession(Parcel in) {
		readFromParcel(in);
	}

	public MovieSession(Attributes attributes) {
		show = new Show(attributes);
		sectors = new Sectors();
		id = attributes.getValue(ID);
		idsetor = attributes.getValue(IDSETOR);
		data = Data.getDataFull(attributes.getValue(DATA));
		layoutPlanta = attributes.getValue(LAYOUT_PLANTA);
		layoutPlantaHTML = attributes.getValue(LAYOUT_PLANTAHTML);
		// These five attributes are dereferenced without a null check, so each must be present on
		// the element or a NullPointerException is thrown. A flag is true only for the exact text
		// "true" or "S".
		hasNumberedSeats = attributes.getValue(LUGAR).equals("true");
		esgotado = attributes.getValue(ESGOTADO).equals("S");
		origem = attributes.getValue(ORIGEM).equals("S");
		remota = attributes.getValue(REMOTA).equals("S");
		ativa = attributes.getValue(ATIVA).equals("S");

		if (attributes.getValue(LIBERADA) != null) {
			this.liberada = attributes.getValue(LIBERADA).equals("S");
		}

		// IdTpLegenda must be present too. An empty value leaves tipoLegenda at 0, which
		// getImagemTipoLegenda treats as no icon, and non-numeric text makes parseInt throw
		// NumberFormatException.
		if (attributes.getValue(TIPO_LEGENDA).length() > 0) {
			this.tipoLegenda = Integer.parseInt(attributes
					.getValue(TIPO_LEGENDA));
		}
		sessionTypes = new ArrayList<Integer>();
		idTpSessoes = 0;

		// Example: for IdTipoSessao 20 the loop doubles 1 up to 32, the first power of two not
		// below 20, and TrataTipoSessao(20, 32) then yields listaTpSessao [16, 4]. A value of 0 or
		// below skips the loop and yields an empty list.
		if (attributes.getValue(IDSESSIONTYPE) != null
				&& !"".equals(attributes.getValue(IDSESSIONTYPE))) {
			idTpSessoes = Integer.parseInt(attributes.getValue(IDSESSIONTYPE));
			int valorTpSessaoAtual = 1;

			while (valorTpSessaoAtual < idTpSessoes) {
				valorTpSessaoAtual *= 2;
			}

			TrataTipoSessao(idTpSessoes, valorTpSessaoAtual);
		}

		if (listaTpSessao.size() > 0) {
			// Unknown types keep the icon of the previous entry
			int iconSession = 0;
			// Continuing the example, [16, 4] becomes [ico_tp_imax, ico_tp_3d]. For 21 the parts
			// are [16, 4, 1], and the 1 repeats ico_tp_3d.
			for (int idSession : listaTpSessao) {

				if (idSession == 2) {
					iconSession = R.drawable.ico_tp_vip;
				} else if (idSession == 4) {
					iconSession = R.drawable.ico_tp_3d;
				} else if (idSession == 8) {
					iconSession = R.drawable.ico_tp_even;
				} else if (idSession == 16) {
					iconSession = R.drawable.ico_tp_imax;
				} else if (idSession == 32) {
					iconSession = R.drawable.ico_tp_xd;
				} else if (idSession == 64) {
					iconSession = R.drawable.ico_tp_4d;
				} else if (idSession == 128) {
					iconSession = R.drawable.ico_tp_xplus;
				} else if (idSession == 256) {
					iconSession = R.drawable.ico_tp_macroxe;
				} else if (idSession == 512) { // EVO
					iconSession = R.drawable.ico_tp_evo;
				} else if (idSession == 1024) {
					iconSession = R.drawable.ico_tp_documentario;
				} else if (idSession == 2048) {
					iconSession = R.drawable.ico_tp_cinepic;
				} else if (idSession == 4096) {
					iconSession = R.drawable.ico_tp_session_4096;
				}

				sessionTypes.add(iconSession);
			}
		}
	}

	public void setSestors(Sectors sectors) {
		this.sectors = sectors;
	}

	/**
	 * legendaString stays "" until getImagemTipoLegenda assigns it, so call that first when both
	 * the icon and the text are needed.
	 */
	public String getLegendaString() {
		return this.legendaString;
	}

	public void setLegendaString(String text) {
		this.legendaString = text;
	}

	public boolean isAtiva() {
		return ativa;
	}

	public void setAtiva(boolean ativa) {
		this.ativa = ativa;
	}

	public String getIdsetor() {
		return idsetor;
	}

	public void setIdsetor(String idsetor) {
		this.idsetor = idsetor;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public Show getShow() {
		return show;
	}

	public void setShow(Show value) {
		this.show = value;
	}

	public int getIdTpSessoes() {
		return idTpSessoes;
	}

	public void setIdTpSessoes(int idTpSessoes) {
		this.idTpSessoes = idTpSessoes;
	}

	public void setRoom(Room value) {
		this.room = value;
	}

	public Room getRoom() {
		return room;
	}

	public Sectors getSectors() {
		return sectors;
	}

	/**
	 * sectors must be non-null here. Only the Attributes constructor creates one, so a session
	 * built with the no-arg or Parcel constructor needs setSestors first.
	 */
	public void addSector(Sector sector) {
		sectors.add(sector);
	}

	public int getSessionType() {
		return sessionType;
	}

	public List<Integer> getSessionTypes() {
		return sessionTypes;
	}

	public void setSessionTypes(List<Integer> sessionTypes) {
		this.sessionTypes = sessionTypes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getDate() {
		return data;
	}

	public void setDate(Date value) {
		this.data = value;
	}

	public boolean getHasNumberedSeats() {
		return hasNumberedSeats;
	}

	public void setHasNumberedSeats(boolean value) {
		this.hasNumberedSeats = value;
	}

	public void setOrigem(boolean origem) {
		this.origem = origem;
	}

	public boolean isOrigem() {
		return origem;
	}

	public void setRemota(boolean remota) {
		this.remota = remota;
	}

	public boolean isRemota() {
		return remota;
	}

	public void setEsgotado(boolean esgotado) {
		this.esgotado = esgotado;
	}

	public boolean isEsgotado() {
		return esgotado;
	}

	public int getTipoLegenda() {
		return this.tipoLegenda;
	}

	public void setTipoLegenda(int tipoLegenda) {
		this.tipoLegenda = tipoLegenda;
	}

	public String getLayoutPlanta() {
		return layoutPlanta;
	}

	public void setLayoutPlanta(String layoutPlanta) {
		this.layoutPlanta = layoutPlanta;
	}

	public String getLayoutPlantaHTML() {
		return layoutPlantaHTML;
	}

	public void setLayoutPlantaHTML(String layoutPlantaHTML) {
		this.layoutPlantaHTML = layoutPlantaHTML;
	}

	public boolean isLiberada() {
		return liberada;
	}

	public void setLiberada(boolean exibe) {
		this.liberada = exibe;
	}

	/**
	 * Returns 0 when tipoLegenda is 0, 7 or 8. A value of 18 gives ico_nacional and leaves
	 * legendaString unchanged. Values 6 and 15 set "Dublado", and any other nonzero value sets
	 * "Legendado", before the matching icon is returned.
	 */
	public int getImagemTipoLegenda() {
		int idDrawable = 0;
		if (!"".equals(tipoLegenda) && tipoLegenda != 0) {
			switch (tipoLegenda) {
				case 6:
				case 15:
					legendaString = "Dublado";
					idDrawable = R.drawable.ico_dublado;
					break;
				case 7:
					idDrawable = 0;
					break;
				case 8:
					idDrawable = 0;
					break;
				case 18:
					idDrawable = R.drawable.ico_nacional;
					break;
				default:
					legendaString = "Legendado";
					idDrawable = R.drawable.ico_legendado;
					break;
			}
		}
		return idDrawable;
	}

	/**
	 * Trata o tipo de sessão
	 *
	 * @param valorTpSessao
	 * @param valorTpSessaoAtual
	 */
	private void TrataTipoSessao(int valorTpSessao, int valorTpSessaoAtual) {
		// Greedy bit split: the candidate is taken when it fits in the remainder and halved
		// otherwise. After a take, the next call retries the same candidate, which no longer fits,
		// and halves it. Recursion ends once the candidate reaches 0.
		if (valorTpSessaoAtual <= valorTpSessao) {
			listaTpSessao.add(valorTpSessaoAtual);
			valorTpSessao -= valorTpSessaoAtual;
		} else {
			valorTpSessaoAtual /= 2;
		}

		if (valorTpSessaoAtual > 0) {
			TrataTipoSessao(valorTpSessao, valorTpSessaoAtual);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(idsetor);
		// data is dereferenced here, so a session needs its date set before it is parceled; the
		// date travels as epoch milliseconds.
		dest.writeLong(data.getTime());
		// Booleans travel as 1 or 0, and readFromParcel treats any nonzero int as true.
		dest.writeInt(ativa ? 1 : 0);
		dest.writeInt(esgotado ? 1 : 0);
		dest.writeInt(origem ? 1 : 0);
		dest.writeInt(remota ? 1 : 0);
		dest.writeInt(hasNumberedSeats ? 1 : 0);
		dest.writeInt(sessionType);
		dest.writeList(sessionTypes);
		dest.writeInt(tipoLegenda);
		dest.writeInt(liberada ? 1 : 0);
		dest.writeString(layoutPlanta);
		dest.writeString(layoutPlantaHTML);
		// A 1 or 0 presence flag comes before each nested object, so the reader knows whether to
		// call its CREATOR. Room and Show write their own fields inline at this point.
		dest.writeInt(room != null ? 1 : 0);
		if (room != null) {
			room.writeToParcel(dest, flags);
		}
		dest.writeInt(show != null ? 1 : 0);
		if (show != null) {
			show.writeToParcel(dest, flags);
		}
	}

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public MovieSession createFromParcel(Parcel in) {
			return new MovieSession(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	@SuppressWarnings("unchecked")
	private void readFromParcel(Parcel in) {
		this.id = in.readString();
		this.idsetor = in.readString();
		Date d = new Date();
		d.setTime(in.readLong());
		this.data = d;
		this.ativa = in.readInt() != 0;
		this.esgotado = in.readInt() != 0;
		this.origem = in.readInt() != 0;
		this.remota = in.readInt() != 0;
		this.hasNumberedSeats = in.readInt() != 0;
		this.sessionType = in.readInt();
		this.sessionTypes = in.readArrayList(null);
		this.tipoLegenda = in.readInt();
		this.liberada = in.readInt() != 0;
		this.layoutPlanta = in.readString();
		this.layoutPlantaHTML = in.readString();
		// Room and Show read their own fields after the layout fields, each behind a presence
		// flag, room first, matching the write order.
		if (in.readInt() != 0) {
			this.room = (Room) Room.CREATOR.createFromParcel(in);
		}
		if (in.readInt() != 0) {
			this.show = (Show) Show.CREATOR.createFromParcel(in);
		}
	}

}
