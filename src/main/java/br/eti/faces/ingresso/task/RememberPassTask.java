package br.eti.faces.ingresso.task;

/**
 * Asks for the password reminder (EsqueciMinhaSenha) of a CPF.
 */
public class RememberPassTask extends PostTask {

	public RememberPassTask() {
		super("cpf");
	}

}
