/*
 * Callback pair: one method receives a list of City, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Erro;

import java.util.List;

public interface ICityService {
	public void didFoundCities(List<City> modelObject);
	public void didNotFoundCities(Erro error);
}
