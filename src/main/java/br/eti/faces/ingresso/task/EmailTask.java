package br.eti.faces.ingresso.task;

/**
 * Sends the tickets of an order by e-mail (EnviarIngresso).
 */
public class EmailTask extends PostTask {

	public EmailTask() {
		super("IdGrVenda", "destinatario", "remetente", "idCidade", "IdPais", "idPdv", "versaoAppMovel");
	}

}
