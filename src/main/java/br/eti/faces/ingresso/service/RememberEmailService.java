/*
 * Looks up login data for a CPF by running the injected DownloadTask, with a fresh
 * EmailServiceWorker as its delegate that forwards results to the caller's delegate. setTask and
 * setDelegate must be called before findEmail, which uses both fields directly.
 */
package br.eti.faces.ingresso.service;

import android.os.AsyncTask;

import br.eti.faces.ingresso.service.worker.EmailServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;

public class RememberEmailService extends BaseService {	
	private static final String TAG = "RememberEmailService";
	
	private IRememberEmailService delegate;

	private DownloadTask task;
	
	public void cancel() {	
		task.cancel(true);
	}
	
	/**
	 * The cpf goes into the query unencoded; if the URL cannot be built, the exception is
	 * swallowed and no request or callback happens.
	 */
	public void findEmail(String cpf) {
		EmailServiceWorker listener = new EmailServiceWorker();
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			URL[] urls = {new URL(String.format("%s/lista_login_por_cpf?cpf=%s&idPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest", cpf, "00000355", "1", "3.1.7"))};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}

	/* BEAN GETTERS AND SETTERS */
	
	public void setDelegate(IRememberEmailService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}
}
