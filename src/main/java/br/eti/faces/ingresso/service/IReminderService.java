/*
 * Callback pair: one method receives a list of ReminderQuestion, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.ReminderQuestion;

import java.util.List;

public interface IReminderService {
	public void didFoundQuestions(List<ReminderQuestion> modelObject);
	public void didNotFoundQuestions(Erro error);
}
