package br.eti.faces.ingresso.model;

import org.xml.sax.Attributes;

/**
 * A review of a show (Resenha element): author, text, date in epoch milliseconds, and the total
 * of reviews ("0" when there are none).
 */
public class Comments {

	private final String TOTAL = "Total";
	private final String NOME = "Nome";
	private final String DESCRICAO = "Descricao";
	private final String DATA = "Data";

	private String total;
	private String nome;
	private String descricao;
	private long data;

	public Comments(Attributes attributes) {
		this.total = attributes.getValue(TOTAL);
		this.nome = attributes.getValue(NOME);
		this.descricao = attributes.getValue(DESCRICAO);
		String data = attributes.getValue(DATA);
		if (data != null && data.length() != 0) {
			this.data = Long.parseLong(data);
		}
	}

	public String getTotal() {
		return total;
	}

	public String getNome() {
		return nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public long getData() {
		return data;
	}

}
