/*
 * Requests highlight and coming-soon content for a city from the ingresso REST endpoint through
 * one injected DownloadTask. Both lookups build a new HighlightServiceWorker, hand it the current
 * IHighlightService delegate and install it as the task's delegate before executing, so both
 * results reach the same callback type. setTask must come before any find or cancel, because the
 * task field is dereferenced without a check.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.service.worker.HighlightServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

public class HighlightService extends BaseService {
	
	private static final String TAG = "HighlightService";

	private IHighlightService delegate;
	private DownloadTask task;
	
	public void findHighlightsByCity(City city) {
		
		HighlightServiceWorker worker = new HighlightServiceWorker();
		worker.setDelegate(delegate);
		// The worker is attached before execute so the task already knows where to send the result
		// when the request is started.
		this.task.setDelegate(worker);
		URL url;
		
		try {
			// task2 refers to the same object as this.task, so this execute runs the shared task.
			DownloadTask task2 = this.task;
			// Item=1 with idItemTemplate=107 selects this content; for city id 10 the URL ends in
			// idCidade=10&idPais=1&Pai=S&idItemTemplate=107.
			url = new URL(String.format("https://www.ingresso.com/iphone/ws/IngressoService.svc/rest/Conteudo?SecaoSite=1&Item=1&idCidade=%s&idPais=1&Pai=S&idItemTemplate=107", city.getId()));
			task2.execute(url);

		} catch (MalformedURLException e) {
		}
	}

	public void cancel() {
		this.task.cancel(true);
	}

	public void findComingSoonByCity(City city) {
		
		HighlightServiceWorker worker = new HighlightServiceWorker();
		worker.setDelegate(delegate);
		// The shared task's delegate is replaced on each call, so the worker from an earlier find
		// is no longer the one attached to it.
		this.task.setDelegate(worker);
		URL url;
		
		try {
			// This URL differs from the highlights request only in Item=8 and idItemTemplate=140.
			url = new URL(String.format("https://www.ingresso.com/iphone/ws/IngressoService.svc/rest/Conteudo?SecaoSite=1&Item=8&idCidade=%s&idPais=1&Pai=S&idItemTemplate=140", city.getId()));
			
			this.task.execute(url);
			
		} catch (MalformedURLException e) {
		}
	}

	public void setDelegate(IHighlightService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}
}
