/*
 * Callback pair: the success method gets a list of TicketType plus an expandGA flag; the other
 * gets an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.TicketType;

import java.util.List;

public interface ITicketTypeService {
	public void didFoundTicketType(List<TicketType> modelObject, boolean expandGA);
	public void didNotFoundTicketType(Erro error);
}
