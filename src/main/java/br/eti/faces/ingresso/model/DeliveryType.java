/*
 * Describes one delivery option, read from a SAX XML element's attributes and passed between
 * Android components as a Parcelable. The parcel carries id, name and resource, which
 * writeToParcel and readFromParcel must handle in the same order. getResource chooses an icon from
 * the id and caches it in resource, so the icon is chosen before the object is parceled only if
 * that getter has run.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.R;

import org.xml.sax.Attributes;

public class DeliveryType implements Parcelable {
	private final String ID = "IdLocEntrega";
	private final String NAME = "LocalEntrega";
	public String id;
	public String name;
	public String obs;
	public double taxa;
	private int resource;

	public DeliveryType() {
	}

	public DeliveryType(Parcel in) {
		readFromParcel(in);
	}

	public DeliveryType(Attributes attributes) {
		id = attributes.getValue(ID);
		name = attributes.getValue(NAME);
		obs = attributes.getValue("Obs");
		// The fee text uses a comma as its decimal separator, so "12,50" becomes 12.5; a missing
		// or empty attribute gives 0.
		taxa = attributes.getValue("TaxaEntrega") != null
				&& attributes.getValue("TaxaEntrega").length() > 0 ? Double
				.valueOf(attributes.getValue("TaxaEntrega").replace(",", "."))
				: 0;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public double getTaxa() {
		return taxa;
	}

	public void setTaxa(double taxa) {
		this.taxa = taxa;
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

	public int getResource() {
		// Picks an icon by matching id against fixed codes and falls back to a default icon; id
		// must be set before this is called.
		if (id.equals("00000007")) {
			resource = R.drawable.ico_buscar_bilheteria;
		} else if (id.equals("00000272") || id.equals("00000003")) {
			resource = R.drawable.ico_buscar_casa;
		} else if (id.equals("00000127")) {
			resource = R.drawable.entregavisapass;
		} else if (id.equals("00000114")) {
			resource = R.drawable.ico_buscar_celular;
		} else {
			resource = R.drawable.ico_buscar_padrao;
		}
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(id);
		arg0.writeString(name);
		arg0.writeInt(resource);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public DeliveryType createFromParcel(Parcel in) {
			return new DeliveryType(in);
		}

		@Override
		public Object[] newArray(int arg0) {
			return null;
		}
	};

	/**
	 * Must read in the order writeToParcel writes: id, name, then resource.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		resource = in.readInt();

	}

}
