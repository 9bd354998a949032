package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.service.worker.CityServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Lists the cities the app sells for. setTask must come first; the result reaches the delegate
 * through a new worker.
 */
public class CityService extends BaseService {

	private ICityService delegate;
	private DownloadTask task;

	public void cancel() {
		task.cancel(true);
	}

	public void findCities() {
		CityServiceWorker worker = new CityServiceWorker();
		worker.setDelegate(delegate);
		task.setDelegate(worker);

		URL url;
		try {
			url = new URL(String.format("%s/ListaCidadeBuscaRapida?TpEvento=00000001&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://www.tickets.example/iphone/ws/TicketService.svc/rest", "00000355", "1", "3.1.7"));
			task.execute(url);
		} catch (MalformedURLException e) {
			// invalid URL: the request is not sent
		}
	}

	public void setDelegate(ICityService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
