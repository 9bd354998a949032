/*
 * Callback pair that HighlightService's worker is given: a list of Highlight or an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Highlight;

import java.util.List;

public interface IHighlightService {
	public void didFoundHighlights(List<Highlight> modelObject);
	public void didNotFoundHighlights(Erro error);
}
