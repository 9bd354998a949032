/*
 * Builds two kinds of queries for the same REST base and runs them on an injected download task.
 * Each call wraps the delegate current at that moment in a new ParqueHighlightsServiceWorker and
 * makes it the task's delegate. Results therefore arrive through that worker, and a later call
 * replaces the earlier one's receiver. setTask must be called before either query or cancel.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.ParqueHighlightsServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ParqueHighlightsService extends BaseService {

	private static final String TAG = "TeatroService";

	private IParqueHighlightsService delegate;
	/**
	 * Shared by both queries and by cancel; null until setTask.
	 */
	private DownloadTask task;

	public void cancel() { task.cancel(true); }

	public void findTheatersByCityAndNeighborhoodAtDate(City city, Neighborhood neighborhood, Date date) {

		ParqueHighlightsServiceWorker teatroServiceWorker = new ParqueHighlightsServiceWorker();
		teatroServiceWorker.setDelegate(delegate);
		task.setDelegate(teatroServiceWorker);

		try {

			String baseUrlString = String.format("%s/Conteudo?SecaoSite=1&Item=7&idCidade=%s&idPais=1&Pai=S&idItemTemplate=152",
													"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
													city.getId());

			// IdBairro is appended only for a present, non-empty neighborhood id; otherwise the
			// Conteudo query carries just the city id.
			if (neighborhood != null && neighborhood.getId() != null && !"".equals(neighborhood.getId()))
				baseUrlString += String.format("&IdBairro=%s", neighborhood.getId());

			URL parqueServiceUrl = new URL(baseUrlString);
			AsyncTaskInstrumentation.execute(task, parqueServiceUrl);

		} catch (MalformedURLException e) {
		}
	}

	public void findMovieById(City city, Movie movie) {

		ParqueHighlightsServiceWorker teatroServiceWorker = new ParqueHighlightsServiceWorker();
		teatroServiceWorker.setDelegate(delegate);
		task.setDelegate(teatroServiceWorker);

		try {
			SimpleDateFormat dateFormater = new SimpleDateFormat("dd/MM/yyyy");

			// Combines the city id with the movie's id as IdEspetaculo in a buscaRapidaEspetaculo
			// query, using the fixed partner, country and version values.
			String baseUrlString = String.format("%s/buscaRapidaEspetaculo?TpEvento=00000002&idCidade=%s&IncluiCidade=S&FilmeFestival=N&flEspetaculo=S&IdEspetaculo=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
													"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
													city.getId(),
													movie.getId(),
													"00000355",
													"1",
													"3.1.7");

			URL parqueServiceUrl = new URL(baseUrlString);

			AsyncTaskInstrumentation.execute(task, parqueServiceUrl);

		}catch(MalformedURLException ex) {
		}

	}

	public void setDelegate(IParqueHighlightsService delegate) { this.delegate = delegate; }

	public void setTask(DownloadTask task) { this.task = task; }
}
