/*
 * Callback pair: one method receives a String, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;

public interface ISendRateService {
	public void didFoundEmail(String modelObject);
	public void didNotFoundEmail(Erro error);
}
