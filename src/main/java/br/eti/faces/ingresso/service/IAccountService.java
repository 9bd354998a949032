/*
 * Callback contract with one method taking a list of Account and one taking an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.Erro;

import java.util.List;

public interface IAccountService {
	public void didFoundAccounts(List<Account> modelObject);
	public void didNotFoundAccounts(Erro error);
}
