/*
 * Callback pair: one method receives a list of Show, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Show;

import java.util.List;

public interface IShowService {
	public void didFoundShows(List<Show> modelObject);
	public void didNotFoundShows(Erro error);
}
