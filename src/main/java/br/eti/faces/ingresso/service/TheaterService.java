/*
 * Builds query URLs for a remote group-search endpoint and runs them on a shared DownloadTask.
 * Each find method creates a fresh TheaterServiceWorker bound to the current delegate, installs it
 * as the task's delegate, and then executes the task with the URL. setTask must be called before
 * any find or cancel call. The three lookups differ only in their query: city with an optional
 * neighborhood, city with an event type and partnership value, or a single group id.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.TheaterServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

public class TheaterService extends BaseService {

	private static final String TAG = "TheaterService";
	/**
	 * One task serves every lookup, and each find call replaces its delegate with a new worker.
	 */
	private DownloadTask task;
	private ITheaterService delegate;
	
	public void cancel() {
		this.task.cancel(true);
	}

	public void findTheatersByCityAndNeighborhood(final City city, final Neighborhood neighborhood) {
		
		// The worker receives the delegate as it is at call time, so a later setDelegate call does
		// not change where this request's result goes.
		final TheaterServiceWorker worker = new TheaterServiceWorker();
		worker.setDelegate(this.delegate);
		
		this.task.setDelegate(worker);
		
		try {
			
			final String strUrl = String.format("https://www.tickets.example/iphone/ws/IngressoService.svc/rest/BuscaRapidaGrupos?TpEvento=00000001&IdCidade=%s&IncluiCidade=S&Parceria=&FLGrupo=N&idPdv=%s&IdPais=%s&versaoAppMovel=%s",city.getId(),"00000355", "1", "3.1.7");
			
			String finalUlr = strUrl;
			
			// IdBairro is added only when both the neighborhood and its id are non-null, so an id
			// of "12" appends "&IdBairro=12". Otherwise the URL filters by city alone.
			if (neighborhood != null && neighborhood.getId() != null) {
				finalUlr += String.format("&IdBairro=%s", neighborhood.getId());
			}
			
			this.task.execute(new URL(finalUlr));
			
		} catch (MalformedURLException malformedURLException) {
			
		}
		
	}
	
	public void findTheatersByCityAndEventType(final City city, final EventType event, final String parceria) {
		
		final TheaterServiceWorker worker = new TheaterServiceWorker();
		worker.setDelegate(this.delegate);
		
		this.task.setDelegate(worker);
		
		try {
			
			// Unlike the city search above, the event type id and the partnership value both come
			// from the caller here.
			final String strUrl = String.format("https://www.tickets.example/iphone/ws/IngressoService.svc/rest/BuscaRapidaGrupos?TpEvento=" + event.getId() + "&IdCidade=%s&IncluiCidade=S&Parceria=" + parceria + "&FLGrupo=N&idPdv=%s&IdPais=%s&versaoAppMovel=%s",city.getId(),"00000355", "1", "3.1.7");
			
			this.task.execute(new URL(strUrl));
			
		} catch (MalformedURLException malformedURLException) {
			
		}
		
	}
	
	public void findTheaterById(final String theaterId, final EventType event) {
		
		final TheaterServiceWorker worker = new TheaterServiceWorker();
		worker.setDelegate(this.delegate);
		
		this.task.setDelegate(worker);
		
		try {
			
			// Group lookup: FLGrupo=S with idGrupo takes the place of the IdCidade and
			// IncluiCidade parameters that the city searches send.
			final String strUrl = String.format("https://www.tickets.example/iphone/ws/IngressoService.svc/rest/BuscaRapidaGrupos?TpEvento=" + event.getId() + "&Parceria=&FLGrupo=S&idGrupo=%s&idPdv=%s&IdPais=%s&versaoAppMovel=%s", theaterId,"00000355", "1", "3.1.7");
			
			this.task.execute(new URL(strUrl));
			
		} catch (MalformedURLException malformedURLException) {
			
		}
		
	}
	
	public void setDelegate(ITheaterService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
