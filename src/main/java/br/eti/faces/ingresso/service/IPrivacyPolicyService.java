/*
 * Callback pair: one method receives a PrivacyPolicy, the other an Erro.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.PrivacyPolicy;

public interface IPrivacyPolicyService {
	public void didFoundAcceptedTerms(PrivacyPolicy modelObject);
	public void didNotAcceptedTerms(Erro error);
}
