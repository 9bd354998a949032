/*
 * Callback pair: one method receives a list of Creditcard, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.model.Erro;

import java.util.List;

public interface ICreditCardService {
	public void didFoundCreditCard(List<Creditcard> modelObject);
	public void didNotFoundCreditCard(Erro error);
}
