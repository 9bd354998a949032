/*
 * Fetches highlighted content, or a single spectacle, for a city through a shared download task,
 * with an EsporteHighlightsServiceWorker relaying results to the delegate. Each lookup builds a
 * new worker from the current delegate, installs it on the task and executes the task with the
 * built URL. setTask and setDelegate must therefore come before any lookup or cancel.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.EsporteHighlightsServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EsporteHighlightsService extends BaseService {

	private final static String TAG = "TeatroService";
	private IEsporteHighlightsService delegate;
	private DownloadTask task;

	public void cancel() {
		task.cancel(true);
	}

	/**
	 * Builds the content query for the city and appends IdBairro only when the neighborhood and
	 * its id are present and non-empty. For example, an id of 12 adds "&IdBairro=12", while a null
	 * neighborhood or a null or empty id leaves the city-only query.
	 */
	public void findTheatersByCityAndNeighborhoodAtDate(City city,
			Neighborhood neighbohood, Date date) {
		EsporteHighlightsServiceWorker worker = new EsporteHighlightsServiceWorker();
		worker.setDelegate(delegate);
		task.setDelegate(worker);

		URL url;
		try {
			String urlString = String
					.format("%s/Conteudo?SecaoSite=1&Item=7&idCidade=%s&idPais=1&Pai=S&idItemTemplate=151",

							"https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId());

			if (neighbohood != null && neighbohood.getId() != null
					&& !"".equals(neighbohood.getId())) {
				urlString += String.format("&IdBairro=%s",
						neighbohood.getId());
			}

			url = new URL(urlString);
			task.execute(url);
		} catch (MalformedURLException e) {
			// invalid URL: the request is not sent
		}
	}

	/**
	 * Requests one spectacle by the movie's id within the city; the event-type parameter is fixed
	 * in the query instead of read from the movie.
	 */
	public void findMovieById(City city, Movie movie) {
		EsporteHighlightsServiceWorker worker = new EsporteHighlightsServiceWorker();
		worker.setDelegate(delegate);
		task.setDelegate(worker);

		URL url;
		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");
			String urlString = String
					.format("%s/buscaRapidaEspetaculo?TpEvento=00000002&idCidade=%s&IncluiCidade=S&FilmeFestival=N&flEspetaculo=S&IdEspetaculo=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
							"https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId(), movie.getId(),
							"00000355", "1", "3.1.7");
			url = new URL(urlString);
			task.execute(url);
		} catch (MalformedURLException e) {
			// invalid URL: the request is not sent
		}
	}

	public void setDelegate(IEsporteHighlightsService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
