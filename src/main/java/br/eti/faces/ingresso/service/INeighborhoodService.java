/*
 * Callback pair: one method receives a list of Neighborhood, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Neighborhood;

import java.util.List;

public interface INeighborhoodService {
	public void didFoundNeighborhoods(List<Neighborhood> modelObject);
	public void didNotFoundNeighborhoods(Erro error);
}
