/*
 * Models one cell of a seat map: its grid position, availability status, type and subtype codes,
 * prices, and the drawable that shows it. Seats are built from the XML attributes of a map entry
 * and can be copied through a Parcel, which keeps only id, row, column, status and type.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.xml.sax.Attributes;

public class Seat implements Parcelable {
    /**
     * The XML constructor sets only Available or Occupied; Selected is reached only through
     * setStatus.
     */
    public static final int SeatStatusAvailable = 0;
    public static final int SeatStatusSelected = 1;
    public static final int SeatStatusOccupied = 2;


    private int row;
    private int column;
    private int status;
    private String type;
    private String id;
    private String subtype;
    private int posicao;
    private String nmSubType;
    private String description;
    private PriceSeat priceSeat;
    private Double price;
    private Double fee;
    private Double tax;

    private String resId;

    private Boolean precoDif;

    public PriceSeat getPriceSeat() {
        return priceSeat;
    }

    public void setPriceSeat(PriceSeat priceSeat) {
        this.priceSeat = priceSeat;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    /**
     * Linha, Coluna and PosLug must be integer text or Integer.valueOf throws, and a missing
     * Status throws on equals. A Status of "B" or "O" marks the seat occupied, and any other code
     * leaves it available.
     */
    public Seat(Attributes attributes){
        this.row = Integer.valueOf(attributes.getValue("Linha"));
        this.column = Integer.valueOf(attributes.getValue("Coluna"));
        if(attributes.getValue("Status").equals("B") || attributes.getValue("Status").equals("O")) {
            this.status = Seat.SeatStatusOccupied;
        } else {
            this.status = Seat.SeatStatusAvailable;
        }
        this.type = attributes.getValue("Tipo");
        this.id = attributes.getValue("IdLugar");
        this.subtype = attributes.getValue("SubTipo");
        this.nmSubType = attributes.getValue("NmSubTipo");
        this.posicao =  Integer.valueOf(attributes.getValue("PosLug"));
        // Boolean.valueOf gives true only for "true" in any letter case, so a missing attribute
        // gives false.
        this.precoDif = Boolean.valueOf(attributes.getValue("PrecoDif"));

    }


    public Seat(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The int is boxed on return; passing null to setRow or setColumn throws when it is unboxed.
     */
    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Seats built without XML leave precoDif null, and it reads as false here.
     */
    public Boolean getPrecoDif() {
        if (precoDif == null) {
            return false;
        } else
        return precoDif;
    }

    public void setPrecoDif(Boolean precoDif) {
        this.precoDif = precoDif;
    }

    public Seat() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Seat createFromParcel(Parcel in) {
            return new Seat(in);
        }

        public Object[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.row);
        dest.writeInt(this.column);
        dest.writeInt(this.status);
        dest.writeString(this.type);

    }

    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.row = in.readInt();
        this.column = in.readInt();
        this.status = in.readInt();
        this.type = in.readString();

    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSubtype() {
        return this.subtype;
    }

    public void setPosicao(int posicao) {
        this.posicao = posicao;
    }

    public int getPosicao() {
        return posicao;
    }

    public String getNmSubType() {
        return nmSubType;
    }

    public void setNmSubType(String nmSubType) {
        this.nmSubType = nmSubType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


    public void setResId(int resId){
    }

    /**
     * Builds a drawable resource path from type, id, subtype and status, and checks for an exact
     * "L" before the contains-"D" case. Type "N" with subtype "C" and occupied status 2 gives
     * "drawable/assento_n_c_2", and type "D" with subtype "D" and status 0 gives
     * "drawable/assento_d_n_0". Type must be non-null, and the last two cases also need a non-null
     * subtype.
     */
    public String getResId(){
        String s = "";

        if(type.equals("L")){
            s = String.format("assento_%s_l__", this.id);
        }else if(type.equals("P")){
            s = "assento_bg";
        }else  if (type.contains("D")){
            s = String.format("assento_%s_%s_%s", this.type, this.subtype.replace("D","N"), this.status);
        }else{
            s = String.format("assento_%s_%s_%s", this.type, this.subtype, this.status);
        }

        // Lowercasing keeps the path usable as a resource name even when codes arrive in upper
        // case.
        String uri = "drawable/" + s.toLowerCase();

        return uri;

    }
}
