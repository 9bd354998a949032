/*
 * Callback pair that MovieHighlightService's worker is given: a list of MovieHighlights or an
 * Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.MovieHighlights;

import java.util.List;

public interface IMovieHighlightService {
	public void didFoundMoviesHightlight(List<MovieHighlights> modelObject);
	public void didNotFoundMoviesHightlight(Erro error);
}
