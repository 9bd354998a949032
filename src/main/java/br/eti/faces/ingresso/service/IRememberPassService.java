/*
 * Callback pair: one method receives a String, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;

public interface IRememberPassService {
	public void didSendEmail(String modelObject);
	public void didNotSendEmail(Erro error);
}
