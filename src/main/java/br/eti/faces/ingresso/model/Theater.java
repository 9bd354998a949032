/*
 * Models a theater group read from a SAX XML element, holding its address, flags derived from
 * attribute text, a Rooms collection and a list of Local entries, and passes it between Android
 * components as a Parcel. The Attributes constructor copies the address fields as raw strings and
 * converts three attributes into booleans. The Parcel format holds the eleven text fields, then
 * the venda flag as an int, then the rooms written by Rooms itself. As a result, imagem,
 * grupoOnLine, possuiProgramacao, favorite and locais come back as defaults after a round trip.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class Theater implements Parcelable{
	/**
	 * XML attribute names read by the Attributes constructor; an absent attribute leaves its field
	 * null or, for the flags, false.
	 */
	private final String ID = "idGrupo";
	private final String NAME = "NmGrupo";
	private final String PHONE = "Tel";
	private final String ENDERECO = "End";
	private final String NUMBER = "Num";
	private final String COMPLEMENT = "Compl";
	private final String NEIGHBORHOOD = "NmBairro";
	private final String CITY = "NmCidade";
	private final String STATE = "UF";
	private final String ZIP = "Cep";
	private final String COUNTRY = "Pais";
	private final String VENDA = "TpDispositivo";
	private final String IMAGEM = "Imagem";
	private final String GRUPOONLINE = "GrupoOnline";
	private final String POSSUIPROGRAMACAO = "PossuiProgramacao";
	private String id;
	private String imagem;
	private String name;
	private String bairro;
	private String cep;
	private String endereco;
	private String cidade;
	private String tel;
	private String compl;
	private String uf;
	private String pais;
	private String numero;
	private boolean venda;
	private boolean grupoOnLine;
	private Rooms rooms;
	private boolean favorite;
	private boolean possuiProgramacao;
	/**
	 * Initialized at declaration, so every constructor starts with an empty list that addLocais
	 * appends to.
	 */
	private List<Local> locais = new ArrayList<Local>();
	public Theater(){
		this.rooms = new Rooms();
	}
	public Theater(Parcel in){
		readFromParcel(in);
	}
	
	public Theater(Attributes attr){
		this.id = attr.getValue(ID);
		this.name = attr.getValue(NAME);
		this.bairro = attr.getValue(NEIGHBORHOOD);
		this.cep = attr.getValue(ZIP);
		this.endereco = attr.getValue(ENDERECO);
		this.cidade = attr.getValue(CITY);
		this.tel = attr.getValue(PHONE);
		this.compl = attr.getValue(COMPLEMENT);
		this.uf = attr.getValue(STATE);
		this.pais = attr.getValue(COUNTRY);
		this.numero = attr.getValue(NUMBER);
		// Only the exact text "1" enables venda; "0", "true" or a missing attribute give false.
		this.venda = (attr.getValue(VENDA) != null && attr.getValue(VENDA).equals("1"))?true:false;
		// Case-sensitive: "true" gives true, while "True" gives false.
		this.grupoOnLine = (attr.getValue(GRUPOONLINE) != null && attr.getValue(GRUPOONLINE).equals("true"))?true:false;
		// Compared ignoring case, so "SIM" and "sim" both give true; any other text, or no
		// attribute, gives false.
		this.possuiProgramacao = (attr.getValue(POSSUIPROGRAMACAO) != null && attr.getValue(POSSUIPROGRAMACAO).equalsIgnoreCase("Sim"))?true:false;
		// Starts empty; rooms are added afterwards through addRoom.
		this.rooms = new Rooms();
		this.imagem = attr.getValue(IMAGEM);
		
	}
	
	
	
	
	
	
	public boolean isPossuiProgramacao() {
		return possuiProgramacao;
	}
	public void setPossuiProgramacao(boolean possuiProgramacao) {
		this.possuiProgramacao = possuiProgramacao;
	}
	public boolean isGrupoOnLine() {
		return grupoOnLine;
	}
	public void setGrupoOnLine(boolean grupoOnLine) {
		this.grupoOnLine = grupoOnLine;
	}
	public String getImagem() {
		return imagem;
	}
	public void setImagem(String imagem) {
		this.imagem = imagem;
	}
	public String getPais() {
		return pais;
	}
	public void setPais(String value) {
		this.pais = value;
	}
	public String getUF() {
		return uf;
	}
	public void setUF(String value) {
		this.uf = value;
	}
	public String getCompl() {
		return compl;
	}
	public void setCompl(String value) {
		this.compl = value;
	}
	public String getCidade() {
		return cidade;
	}
	public void setCidade(String value) {
		this.cidade = value;
	}
	public String getCep() {
		return cep;
	}
	public void setCep(String value) {
		this.cep = value;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String value) {
		this.tel = value;
	}
	public String getNumero() {
		return numero;
	}
	public void setNumero(String value) {
		this.numero = value;
	}
	public String getEndereco() {
		return endereco;
	}
	public void setEndereco(String value) {
		this.endereco = value;
	}
	
	/**
	 * Depends on rooms having been assigned, which each constructor does before this can run.
	 */
	public void addRoom(Room value){
		this.rooms.add(value);
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNeighborhood() {
		return this.bairro;
	}
	public void setNeighborhood(String neighborhood) {
		this.bairro = neighborhood;
	}

	public boolean isVenda() {
		return this.venda;
	}

	public void setVenda(boolean venda) {
		this.venda = venda;
	}
    /**
     * Not set by any constructor and not parceled, so it starts false on every new or restored
     * instance.
     */
    public void setFavorite(boolean favorite){
    	this.favorite = favorite;
    }
    public boolean isFavorite(){
    	return this.favorite;
    	
    }
	
	/**
	 * Returns the live list, so changes made by the caller affect this theater.
	 */
	public List<Local> getLocais() {
		return locais;
	}
	public void addLocais(Local locais) {
		this.locais.add(locais);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}




	@Override
	public void writeToParcel(Parcel dest, int flags) {
     dest.writeString(this.id);
     dest.writeString(this.name);
     dest.writeString(this.bairro);
     dest.writeString(this.cep);
     dest.writeString(this.endereco);
     dest.writeString(this.cidade);
     dest.writeString(this.tel);
     dest.writeString(this.compl);
     dest.writeString(this.uf);
     dest.writeString(this.pais);
     dest.writeString(this.numero);
     // The flag is encoded as 1 or 0, and readFromParcel treats only 1 as true.
     dest.writeInt((this.venda)?1:0);
		// Rooms write their own data after the fixed fields, continuing in the same parcel.
		if(rooms != null){
			rooms.writeToParcel(dest, flags);
		}
		
	}

	public static final Parcelable.Creator CREATOR = new Creator(){
		
		@Override
		public Theater createFromParcel(Parcel in) {
			
			return new Theater(in);
		}

		@Override
		public Theater[] newArray(int size) {
			return null;
		}
		
		
	};
	
    /**
     * Reads in the same order as writeToParcel; the rooms come after the flag because they were
     * written last.
     */
    private void readFromParcel(Parcel in) { 
       id = in.readString();
       name = in.readString();
       bairro = in.readString();
       cep = in.readString();
       endereco = in.readString();
       cidade = in.readString();
       tel = in.readString();
       compl = in.readString();
       uf = in.readString();
       pais = in.readString();
       numero = in.readString();
       venda = (in.readInt() == 1)?true:false;

       rooms = (Rooms) Rooms.CREATOR.createFromParcel(in);
    }
}
