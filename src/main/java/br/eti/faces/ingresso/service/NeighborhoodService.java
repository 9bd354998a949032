/*
 * Formats a ListaBairroBuscaRapida URL from a city id and runs it on the injected download task.
 * Results return through a NeighborhoodServiceWorker that wraps the delegate set at call time, so
 * setTask must precede findNeighborhoods and cancel.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.service.worker.NeighborhoodServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;

public class NeighborhoodService extends BaseService {

	private static final String TAG = "NeighborhoodService";

	private INeighborhoodService delegate;
	private DownloadTask task;
	
	public void cancel() { task.cancel(true); }
	
	public void findNeighborhoods(City city) {
		
		NeighborhoodServiceWorker neighborhoodServiceWorker = new NeighborhoodServiceWorker();
		neighborhoodServiceWorker.setDelegate(delegate);
		task.setDelegate(neighborhoodServiceWorker);

		try {
			URL neighborhoodServiceUrl = new URL(String.format("%s/ListaBairroBuscaRapida?TpEvento=00000001&idCidade=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
					"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
					city.getId(), "00000355", "1", "3.1.7"));
			// A MalformedURLException is swallowed, so no request starts and the delegate gets no
			// callback.
			AsyncTaskInstrumentation.execute(task, neighborhoodServiceUrl);
		} catch (MalformedURLException e) {
		}
	}
	
	public void setDelegate(INeighborhoodService delegate) { this.delegate = delegate; }
	
	public void setTask(DownloadTask task) { this.task = task; }
}
