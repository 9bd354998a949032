/*
 * Callback pair that GeoCityService's worker is given: a list of GeoCity or an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.GeoCity;

import java.util.List;

public interface IGeoCityService {
	public void didFoundGeoCities(List<GeoCity> modelObject);
	public void didNotFoundGeoCities(Erro error);
}
