package br.eti.faces.ingresso.task;

/**
 * Records that the user accepted the privacy policy (AceitaPoliticaPrivacidade).
 */
public class PrivacyPolicyTask extends PostTask {

	public PrivacyPolicyTask() {
		super("UserId");
	}

}
