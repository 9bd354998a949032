/*
 * Callback pair: one method receives a Seats object, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Seats;

public interface ISeatService {
	public void didFoundSeats(Seats modelObject);
	public void didNotFoundSeats(Erro error);
}
