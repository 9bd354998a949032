/*
 * Holds one ticket category: price, fee and tax, quantity limits, the selecionado count and
 * extra-info fields, filled by setters, from SAX XML attributes or from an Android Parcel. Every
 * constructor draws a new idObj from the shared NEXT_ID counter, and both equals and hashCode
 * include it, so separately built instances never compare equal. The money getters share one
 * DecimalFormat and append one to three asterisks. Parceling carries only part of the state, so an
 * unparceled copy gets default values for the rest and its own idObj.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.xml.sax.Attributes;

public class TicketType implements Parcelable {

	final long idObj;
 	private String id;
 	private String name;
 	private Double price;
 	private Double fee;
 	private Double tax;
 	private String remarks;
 	private int allowedQtd;
 	private int maxQtd;
	private int selecionado;
	private String infoExtra2;
	private String IdTipoInfoExtra;
	private Boolean dBox;
	private Boolean dBoxMais;
	/**
	 * The pattern always prints two decimals: 7.5 becomes R$ 7.50, with the decimal separator
	 * taken from the default locale.
	 */
	private DecimalFormat formater = new DecimalFormat("R$ 0.00");
	private int qtd = 0;
	private boolean enviaInformacao;
	private List<String> documentos;
	private String obs;

	/**
	 * Shared by all instances; getAndIncrement hands out 0, 1, 2 and so on atomically, so objects
	 * built on different threads still get distinct ids.
	 */
	static final AtomicLong NEXT_ID = new AtomicLong(0);
	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;
		// selecionado is hashed nowhere though equals checks it; hashing a subset of the compared
		// fields keeps equal objects on equal hashes.
		result = prime * result + allowedQtd;
		result = prime * result + ((dBox == null) ? 0 : dBox.hashCode());
		result = prime * result + ((dBoxMais == null) ? 0 : dBoxMais.hashCode());
		result = prime * result + ((fee == null) ? 0 : fee.hashCode());
		result = prime * result + ((formater == null) ? 0 : formater.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		// Folds the 64-bit id into 32 bits by XORing its high and low halves; for idObj 5 the high
		// half is 0 and the term is 5.
		result = prime * result + (int) (idObj ^ (idObj >>> 32));
		result = prime * result + maxQtd;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((price == null) ? 0 : price.hashCode());
		result = prime * result + qtd;
		result = prime * result + ((remarks == null) ? 0 : remarks.hashCode());
		// Math.random() is in [0, 1), so the product lies in (-1, 0] and the int cast truncates it
		// to 0; this step only multiplies the running result by 31.
		result = prime * result + ((int)(Math.random()*(-1)));
		result = prime * result + ((tax == null) ? 0 : tax.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TicketType other = (TicketType) obj;
		if (allowedQtd != other.allowedQtd)
			return false;
		if (dBox == null) {
			if (other.dBox != null)
				return false;
		} else if (!dBox.equals(other.dBox))
			return false;
		if (dBoxMais == null) {
			if (other.dBoxMais != null)
				return false;
		} else if (!dBoxMais.equals(other.dBoxMais))
			return false;
		if (fee == null) {
			if (other.fee != null)
				return false;
		} else if (!fee.equals(other.fee))
			return false;
		if (formater == null) {
			if (other.formater != null)
				return false;
		} else if (!formater.equals(other.formater))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		// Every constructor draws a new idObj, so this check fails for any two objects built
		// separately; only the identity test at the top can return true.
		if (idObj != other.idObj)
			return false;
		if (maxQtd != other.maxQtd)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (price == null) {
			if (other.price != null)
				return false;
		} else if (!price.equals(other.price))
			return false;
		if (qtd != other.qtd)
			return false;
		if (remarks == null) {
			if (other.remarks != null)
				return false;
		} else if (!remarks.equals(other.remarks))
			return false;
		if (selecionado != other.selecionado)
			return false;
		if (tax == null) {
			if (other.tax != null)
				return false;
		} else if (!tax.equals(other.tax))
			return false;
		return true;
	}
	public int getSelecionado() {
		return selecionado;
	}
	public void setSelecionado(int selecionado) {
		this.selecionado = selecionado;
	}


	public Boolean getdBoxMais() {
		return dBoxMais;
	}
	public void setdBoxMais(Boolean dBoxMais) {
		this.dBoxMais = dBoxMais;
	}
	public TicketType(){

		this.idObj = NEXT_ID.getAndIncrement();

	}
	
	public TicketType(String id, String name, Double price, Double fee, Double tax, String remarks, int allowedQtd, int maxQtd, int qtd, int selecionado, Boolean dBox, Boolean dBoxMais, String infoExtra2, String IdTipoInfoExtra, boolean enviaInformacao, String obs ){
		this.idObj = NEXT_ID.getAndIncrement();
		this.id = id;
		this.name = name;
		this.price = price;
		this.fee = fee;
		this.tax = tax;
		this.remarks = remarks;
		this.allowedQtd = allowedQtd;
		this.maxQtd = maxQtd;
		this.qtd    = qtd;
		this.selecionado = selecionado;
		this.dBox = dBox;
		this.dBoxMais = dBoxMais;
		this.infoExtra2 = infoExtra2;
		this.IdTipoInfoExtra = IdTipoInfoExtra;
		this.enviaInformacao = enviaInformacao;
		this.obs = obs;
	}
	public  TicketType(Attributes attributes)
	{
		// qtd, selecionado, dBox, dBoxMais and documentos are not read from the attributes and
		// keep their defaults.
		this.idObj = NEXT_ID.getAndIncrement();	
		this.id = attributes.getValue("idIngresso");
		this.name = attributes.getValue("TpIngresso");
		// Numbers arrive in Brazilian notation: dots are thousands separators and are stripped,
		// then the comma becomes the decimal point, so "1.234,56" becomes 1234.56. A missing or
		// empty attribute gives 0.0; other non-numeric text throws NumberFormatException.
		this.price = (attributes.getValue("Valor") != null && attributes.getValue("Valor").length() > 0) ? Double.valueOf(attributes.getValue("Valor").replace(".", "").replace(",", ".")).doubleValue() : 0;
		this.fee = (attributes.getValue("Taxa") != null && attributes.getValue("Taxa").length() > 0) ? Double.valueOf(attributes.getValue("Taxa").replace(".", "").replace(",", ".")).doubleValue() : 0;
		this.tax = (attributes.getValue("Imposto") != null && attributes.getValue("Imposto").length() > 0) ? Double.valueOf(attributes.getValue("Imposto").replace(".", "").replace(",", ".")).doubleValue() : 0;
		this.remarks = attributes.getValue("InfoExtra");
		// Counts are parsed as plain digits with no separator handling; a missing or empty
		// attribute gives 0.
		this.allowedQtd = (attributes.getValue("QtdIng") != null && attributes.getValue("QtdIng").length() > 0) ? Integer.valueOf(attributes.getValue("QtdIng")).intValue() : 0;
		this.maxQtd = (attributes.getValue("iQtdMax") != null && attributes.getValue("iQtdMax").length() > 0) ? Integer.valueOf(attributes.getValue("iQtdMax")).intValue() : 0;
		this.obs = attributes.getValue("Obs");
		this.infoExtra2 = attributes.getValue("InfoExtra2");
		this.IdTipoInfoExtra = attributes.getValue("IdTipoInfoExtra");
		// Only the exact, case-sensitive text "true" sets the flag; a missing attribute or any
		// other text gives false.
		this.enviaInformacao = "true".equals(attributes.getValue("EnviaInformacao")) ? true : false;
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
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	/**
	 * Example: a price of 25.0 gives "R$ 25.00*"; the fee and tax getters below use the same
	 * format with two and three asterisks.
	 */
	public String getPriceFormated() {
		return formater.format(this.price) + "*";
	}

	public Double getFee() {
		return fee;
	}
	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getFeeFormated() {
		return formater.format(this.fee) + "**";
	}

	public Double getTax() {
		return tax;
	}
	public void setTax(Double tax) {
		this.tax = tax;
	}
	public String getTaxFormated() {
		return formater.format(this.tax) + "***";
	}

	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public int getAllowedQtd() {
		return allowedQtd;
	}
	public void setAllowedQtd(int allowedQtd) {
		this.allowedQtd = allowedQtd;
	}
	public int getMaxQtd() {
		return maxQtd;
	}
	public void setMaxQtd(int maxQtd) {
		this.maxQtd = maxQtd;
	}
	public Boolean getdBox() {
		// Unlike getdBoxMais, a null flag comes back as false, so the result can be unboxed
		// without a null check.
		return this.dBox == null ? false : dBox;
	}
	public void setdBox(Boolean dBox) {
		this.dBox = dBox;
	}
	public int getQtd() {
		return qtd;
	}
	public void setQtd(int qtd) {
		this.qtd = qtd;
	}
	
	public String getInfoExtra2() {
		return infoExtra2;
	}
	public void setInfoExtra2(String infoExtra2) {
		this.infoExtra2 = infoExtra2;
	}
	
	public String getIdTipoInfoExtra() {
		return IdTipoInfoExtra;
	}
	public void setIdTipoInfoExtra(String idTipoInfoExtra) {
		IdTipoInfoExtra = idTipoInfoExtra;
	}
	
	public boolean getEnviaInformacao() {
		return enviaInformacao;
	}
	public void setEnviaInformacao(boolean enviaInformacao) {
		this.enviaInformacao = enviaInformacao;
	}
	
	public List<String> getDocumentos() {
		return documentos;
	}
	public void setDocumentos(List<String> documentos) {
		this.documentos = documentos;
	}
	
	/**
	 * Adds to the very list passed to setDocumentos, so the caller sees the change; before any
	 * setDocumentos call documentos is null and this throws NullPointerException.
	 */
	public void addDocumentos(String documento) {
		documentos.add(documento);
	}
	
	public String getObs() {
		return obs;
	}
	public void setObs(String obs) {
		this.obs = obs;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only these nine fields cross the parcel. The order must match readFromParcel exactly. price
	 * is unboxed, so a null one throws NullPointerException; fee and tax (none on a ticket read from
	 * the database) cross as they are, null included.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeDouble(this.price);
		dest.writeValue(this.fee);
		dest.writeValue(this.tax);
		dest.writeString(this.remarks);
		dest.writeInt(this.allowedQtd);
		dest.writeInt(this.maxQtd);
		dest.writeInt(this.qtd);
	}

	public TicketType(Parcel in) {
		// A fresh idObj is drawn here, so the rebuilt object never equals the one that was
		// written.
		this.idObj = NEXT_ID.getAndIncrement();
		readFromParcel(in);
	}
	
	/**
	 * Reads in the order writeToParcel writes. price comes back as a primitive and is boxed, so it
	 * is never null afterwards, while readValue restores a null fee or tax as null.
	 */
	private void readFromParcel(Parcel in){
		this.id = in.readString();
		this.name = in.readString();
		this.price = in.readDouble();
		this.fee = (Double) in.readValue(null);
		this.tax = (Double) in.readValue(null);
		this.remarks = in.readString();
		this.allowedQtd = in.readInt();
		this.maxQtd = in.readInt();
		this.qtd = in.readInt();
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public TicketType createFromParcel(Parcel in) {
			return new TicketType(in);
		}

		public TicketType[] newArray(int size) {
			return null;
		}
	};

}
