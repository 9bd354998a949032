/*
 * Plain holder for three strings, a sales-group code, a recipient and a sender, each with its own
 * setter and getter and no checks.
 */
package br.eti.faces.ingresso.model;

public class Email {
	private String CodigoGrupoVenda;
	private String Destinatario;
	private String Remetente;

	public Email() {
	}

	public void setGrupoVenda(String codigogrupovenda) {
		this.CodigoGrupoVenda = codigogrupovenda;
	}

	public String getGrupoVenda() {
		return this.CodigoGrupoVenda;
	}

	public void setDestinatario(String destinatario) {
		this.Destinatario = destinatario;
	}

	public String getDestinatario() {
		return this.Destinatario;
	}

	public void setRemetente(String remetente) {
		this.Remetente = remetente;
	}

	public String getRemetente() {
		return this.Remetente;
	}
}
