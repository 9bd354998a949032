/*
 * Callback pair: one method receives a list of DeliveryType, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.DeliveryType;
import br.eti.faces.ingresso.model.Erro;

import java.util.List;

public interface IDeliveryService {
	public void didFoundDelivery(List<DeliveryType> modelObject);
	public void didNotFoundDelivery(Erro error);
}
