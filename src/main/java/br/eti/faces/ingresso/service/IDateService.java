/*
 * Callback pair: one method receives a list of Date, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;

import java.util.Date;
import java.util.List;

public interface IDateService {
	public void didFoundDates(List<Date> modelObject);
	public void didNotFoundDates(Erro error);
}
