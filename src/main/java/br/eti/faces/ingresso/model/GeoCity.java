package br.eti.faces.ingresso.model;

/**
 * A place name found by reverse geocoding.
 */
public class GeoCity {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
