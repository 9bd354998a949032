package br.eti.faces.ingresso.task;

/**
 * Sends a review (GravarResenha): signature, show id, title, comment and rating.
 */
public class RateTask extends PostTask {

	public RateTask() {
		super("assinaturaCliente", "IdEspetaculo", "Titulo", "Comentario", "Avaliacao");
	}

}
