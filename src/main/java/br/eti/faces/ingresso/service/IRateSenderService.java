/*
 * Callback pair: one method receives a String, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;

public interface IRateSenderService {
	public void didSendRate(String modelObject);
	public void didNotSendRate(Erro error);
}
