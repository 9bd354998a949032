/*
 * Callback pair: didSendEmail carries no data; didNotSendEmail receives an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;

public interface IEmailSenderService {
	public void didSendEmail();
	public void didNotSendEmail(Erro error);
}
