/*
 * Callback pair: one method receives a list of Movie, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Movie;

import java.util.List;

public interface IMovieService {
	public void didFoundMovies(List<Movie> modelObject);
	public void didNotFoundMovies(Erro error);
}
