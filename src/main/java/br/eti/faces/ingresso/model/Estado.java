package br.eti.faces.ingresso.model;

/**
 * A Brazilian state: its id and UF.
 */
public class Estado {

	private String id;
	private String uf;

	public Estado(String id, String uf) {
		this.id = id;
		this.uf = uf;
	}

	public String getId() {
		return id;
	}

	public String getUF() {
		return uf;
	}

}
