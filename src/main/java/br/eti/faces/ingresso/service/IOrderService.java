/*
 * Callback pair: one method receives a single Order, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Order;

public interface IOrderService {
	public void didFoundOrders(Order modelObject);
	public void didNotFoundOrders(Erro error);
}
