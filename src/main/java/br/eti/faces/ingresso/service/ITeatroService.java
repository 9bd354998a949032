/*
 * Callback pair: one method receives a list of Movie, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Movie;

import java.util.List;

public interface ITeatroService {
	public void didFoundTeatro(List<Movie> modelObject);
	public void didNotFoundTeatro(Erro error);
}
