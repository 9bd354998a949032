/*
 * Callback pair: one method receives a list of Theater, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Theater;

import java.util.List;

public interface ITheaterService {
	public void didFoundTheaters(List<Theater> modelObject);
	public void didNotFoundTheaters(Erro error);
}
