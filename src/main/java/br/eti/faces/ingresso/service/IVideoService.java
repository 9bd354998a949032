/*
 * Both callbacks share one name; Java picks the String or Erro overload from the argument's static
 * type.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;

public interface IVideoService {
	public void didFoundVideo(String modelObject);
	public void didFoundVideo(Erro error);
}
