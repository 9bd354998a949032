/*
 * Callback pair: one method receives a list of Order, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Order;

import java.util.List;

public interface IRecentOrderService {
	public void didFound(List<Order> modelObject);
	public void didNotFound(Erro error);
}
