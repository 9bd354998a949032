/*
 * Sends the GravarResenha endpoint and the rating fields to a new RateTask on each call, so calls
 * do not share state. Results go through a RateServiceWorker built with the context, which passes
 * them to the delegate.
 */
package br.eti.faces.ingresso.service;

import android.content.Context;

import br.eti.faces.ingresso.service.worker.RateServiceWorker;
import br.eti.faces.ingresso.task.RateTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

public class RateService extends BaseService {

	private static final String TAG = "AuthService";
	
	private IRateSenderService delegate;
	
	public void rateMovie(Context context, String assinaturaCliente, String idEspetaculo, String comentario, String avaliacao) {
		
		RateServiceWorker rateServiceWorker = new RateServiceWorker(context);
		rateServiceWorker.setDelegate(delegate);
		
		RateTask task = new RateTask();
		task.setDelegate(rateServiceWorker);
		
		// Slots run endpoint, assinaturaCliente, idEspetaculo, an empty string, comentario and
		// avaliacao; only position tells them apart.
		String[] params = { String.format("%s/GravarResenha", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest"),
				assinaturaCliente, idEspetaculo, "", comentario, avaliacao};

		AsyncTaskInstrumentation.execute(task, params);
	}
	
	public void setDelegate(IRateSenderService delegate) {
		this.delegate = delegate;
	}

}
