/*
 * Callback pair: one method receives a list of Comments, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Comments;
import br.eti.faces.ingresso.model.Erro;

import java.util.List;

public interface ICommentsService {
	public void didFoundComments(List<Comments> modelObject);
	public void didNotFounComments(Erro error);
}
