/*
 * Retrieves highlighted content for a city, or one spectacle by id, and passes the response to the
 * delegate through an EventosHighlightsServiceWorker installed on the shared download task. The
 * worker copies the delegate when a lookup starts, and the task field starts out null, so call
 * setTask and setDelegate first; cancel also needs the task. Both lookups reuse one task instance,
 * each replacing its delegate.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.EventosHighlightsServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventosHighlightsService extends BaseService {

	private final static String TAG = "TeatroService";
	private IEventosHighlightsService delegate;
	private DownloadTask task;

	public void cancel() {
		task.cancel(true);
	}

	public void findTheatersByCityAndNeighborhoodAtDate(City city,
			Neighborhood neighbohood, Date date) {
		EventosHighlightsServiceWorker worker = new EventosHighlightsServiceWorker();
		worker.setDelegate(delegate);
		task.setDelegate(worker);

		URL url;
		try {
			String urlString = String
					.format("%s/Conteudo?SecaoSite=1&Item=7&idCidade=%s&idPais=1&Pai=S&idItemTemplate=138",

							"https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId());

			// The neighborhood filter is optional. A null neighborhood, a null id or an empty id
			// all leave the query filtered by city alone, while an id such as 7 appends
			// "&IdBairro=7".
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
	 * Looks up a single spectacle in the given city by the movie's id, with the event type fixed
	 * in the query.
	 */
	public void findMovieById(City city, Movie movie) {
		EventosHighlightsServiceWorker worker = new EventosHighlightsServiceWorker();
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

	public void setDelegate(IEventosHighlightsService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
