/*
 * Callback pair: one method receives a UserSession, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.UserSession;

public interface IAuthService {
	public void didFoundUser(UserSession modelObject);
	public void didNotFoundUser(Erro error);
}
