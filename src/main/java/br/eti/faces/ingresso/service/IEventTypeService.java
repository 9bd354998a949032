/*
 * Callback pair: one method receives a list of EventType, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;

import java.util.List;

public interface IEventTypeService {
	public void didFoundEventType(List<EventType> modelObject);
	public void didNotEventType(Erro error);
}
