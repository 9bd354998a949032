/*
 * Callback pair: one method receives a list of TeatroHighlights, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.TeatroHighlights;

import java.util.List;

public interface IShowHighlightsService {
	public void didFoundShow(List<TeatroHighlights> modelObject);
	public void didNotFoundShow(Erro error);
}
