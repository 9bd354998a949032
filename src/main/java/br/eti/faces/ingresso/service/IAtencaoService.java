/*
 * Callback pair: one method receives a String, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;

public interface IAtencaoService {
	public void didFoundAtencao(String modelObject);
	public void didNotFoundAtencao(Erro error);
}
