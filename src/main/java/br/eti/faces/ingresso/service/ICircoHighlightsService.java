/*
 * Callback pair: one method receives a list of TeatroHighlights, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.TeatroHighlights;

import java.util.List;

public interface ICircoHighlightsService {
	public void didFoundCirco(List<TeatroHighlights> modelObject);
	public void didNotFoundCirco(Erro error);
}
