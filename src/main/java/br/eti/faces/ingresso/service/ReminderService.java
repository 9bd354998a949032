/*
 * Fetches the password-reminder question list by running the injected DownloadTask with a
 * ReminderServiceWorker as delegate, which passes results to the caller's delegate. setTask must
 * be called before findQuestions; this service has no cancel method.
 */
package br.eti.faces.ingresso.service;

import android.os.AsyncTask;

import br.eti.faces.ingresso.service.worker.ReminderServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;

public class ReminderService extends BaseService {
	private static final String TAG = "ReminderService";
	
	private IReminderService delegate;
	
	private DownloadTask task;
	
	public void findQuestions() {
		ReminderServiceWorker listener = new ReminderServiceWorker();
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			// Every query parameter is a constant, so each call requests the same URL.
			URL[] urls = {new URL(String.format("%s/ListaPerguntaLembreteSenha?idPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest", "00000355", "1", "3.1.7"))};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}
	
	/* BEAN GETTERS AND SETTERS */
	
	public void setDelegate(IReminderService delegate) {
		this.delegate = delegate;
	}
	
	public void setTask(DownloadTask task) {
		this.task = task;
	}
}
