/*
 * Requests the seat map of a movie session, optionally narrowed to one sector, through the
 * injected DownloadTask. Each lookup builds a new SeatServiceWorker carrying the caller's delegate
 * and sets it on the task before starting it. Both lookups use the same task field, which only
 * setTask replaces, so setTask must be called before either lookup or cancel.
 */
package br.eti.faces.ingresso.service;

import android.os.AsyncTask;

import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Sector;
import br.eti.faces.ingresso.service.worker.SeatServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;

public class SeatService extends BaseService {
	private static final String TAG = "SeatService";
	
	private ISeatService delegate;
	
	private DownloadTask task;
	
	public void cancel() {
		task.cancel(true);
	}
	
	public void findSeatsForSession(MovieSession session) {
		SeatServiceWorker listener = new SeatServiceWorker();
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			// session must be non-null; its id fills IdSessao, and no sector parameter is sent.
			URL[] urls = {new URL(String.format("%s/ListarPlanta?IdSessao=%s&idPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest", session.getId(), "00000355", "1", "3.1.7"))};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}

	public void findSeatsForSessionAndSector(MovieSession session, Sector sector) {
		SeatServiceWorker listener = new SeatServiceWorker();
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			// When sector is null, the session's own getIdsetor value is used, so idSetor is
			// always present in this query.
			URL[] urls = {new URL(String.format("%s/ListarPlanta?IdSessao=%s&idSetor=%s&idPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest", session.getId(), sector == null ? session.getIdsetor() : sector.getId(), "00000355", "1", "3.1.7"))};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}
	
	/* BEAN GETTERS AND SETTERS */
	
	public void setDelegate(ISeatService delegate) {
		this.delegate = delegate;
	}
	
	public void setTask(DownloadTask task) {
		this.task = task;
	}

	
}
