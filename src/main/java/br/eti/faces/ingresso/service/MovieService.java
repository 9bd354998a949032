/*
 * Builds REST query URLs for a remote service and starts them on a shared, injected download task.
 * Each search method wraps the current delegate in a new MovieServiceWorker and installs that
 * worker as the task's delegate. It then formats a URL and hands it to
 * AsyncTaskInstrumentation.execute, so results come back through the worker rather than as return
 * values. Call setTask and setDelegate before any search, and cancel acts on whatever the shared
 * task is running.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.MovieServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.util.Data;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MovieService extends BaseService {

	private static final String TAG = "MovieService";

	/**
	 * Read at the moment a search starts and copied into the new worker, so changing it afterwards
	 * does not redirect a request already started.
	 */
	private IMovieService delegate;
	/**
	 * Shared by every search; each call replaces the task's delegate, so only the latest worker is
	 * attached to it. It is null until setTask, and before that cancel and every search throw
	 * NullPointerException.
	 */
	private DownloadTask task;

	public void cancel() { task.cancel(true); }

	/**
	 * The same Data.getddMMyyyy value fills both DtInicioSessao and DtFimSessao, so start and end
	 * of the range are one date, and TpEvento is the fixed value rather than a caller's choice.
	 */
	public void findTheatersByCityAndNeighborhoodAtDate(City city, Neighborhood neighborhood, Date date) {

		MovieServiceWorker movieServiceWorker = new MovieServiceWorker();
		movieServiceWorker.setDelegate(delegate);
		task.setDelegate(movieServiceWorker);
		try {
			String baseUrlString = String.format("%s/buscaRapidaEspetaculoPai?TpEvento=00000001&idCidade=%s&IncluiCidade=S&DtInicioSessao=%s&DtFimSessao=%s&IdGenero=00000000&flEspetaculo=S&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
													"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
													city.getId(),
													Data.getddMMyyyy(date),
													Data.getddMMyyyy(date),
													"00000355",
													"1",
													"3.1.7");

			// IdBairro is added only when the neighborhood and its id are present and non-empty:
			// an id of "12" appends &IdBairro=12, while a null neighborhood or a blank id leaves
			// the city-wide URL unchanged.
			if (neighborhood != null && neighborhood.getId() != null && !"".equals(neighborhood.getId()))
				baseUrlString += String.format("&IdBairro=%s", neighborhood.getId());

			// A MalformedURLException is caught and dropped, so no request starts and the worker
			// receives nothing.
			URL movieServiceUrl = new URL(baseUrlString);
			AsyncTaskInstrumentation.execute(task, movieServiceUrl);

		} catch (MalformedURLException e) {
		}
	}

	/**
	 * The event type id is concatenated into the format pattern instead of being passed as an
	 * argument, so String.format parses it as well; a % inside the id would be read as a format
	 * specifier.
	 */
	public void findTheatersByCityAndEventTypeAtDate(City city, EventType eventType, Date date) {

		MovieServiceWorker movieServiceWorker = new MovieServiceWorker();
		movieServiceWorker.setDelegate(delegate);
		task.setDelegate(movieServiceWorker);

		try {
			String baseUrlString = String.format("%s/buscaRapidaEspetaculoPai?TpEvento=" + eventType.getId()
					+ "&idCidade=%s&IncluiCidade=S&DtInicioSessao=%s&DtFimSessao=%s&IdGenero=00000000&flEspetaculo=S&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
					"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
					city.getId(),
					Data.getddMMyyyy(date),
					Data.getddMMyyyy(date),
					"00000355",
					"1",
					"3.1.7");

			URL movieServiceUrl = new URL(baseUrlString);
			AsyncTaskInstrumentation.execute(task, movieServiceUrl);

		} catch (MalformedURLException e) {
		}
	}

	/**
	 * Sends no session dates at all and fills Parceria= with parceria where the other searches
	 * leave it empty. Both parceria and the event type id become part of the format pattern, so
	 * they must not contain %.
	 */
	public void findTheatersByCityAndEventType(City city, EventType eventType, String parceria) {

		MovieServiceWorker movieServiceWorker = new MovieServiceWorker();
		movieServiceWorker.setDelegate(delegate);
		task.setDelegate(movieServiceWorker);

		try {
			String baseUrlString = String.format("%s/buscaRapidaEspetaculoPai?TpEvento=" + eventType.getId()
					+ "&idCidade=%s&IncluiCidade=S&IdGenero=00000000&flEspetaculo=S&Parceria=" + parceria
					+ "&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
					"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
					city.getId(),
					"00000355",
					"1",
					"3.1.7");

			URL movieServiceUrl = new URL(baseUrlString);
			AsyncTaskInstrumentation.execute(task, movieServiceUrl);

		} catch (MalformedURLException e) {
		}
	}

	/**
	 * Same request as the three-argument overload except that the caller's event string replaces
	 * the fixed TpEvento value.
	 */
	public void findTheatersByCityAndNeighborhoodAtDate(City city, Neighborhood neighborhood, Date date, String event) {

		MovieServiceWorker movieServiceWorker = new MovieServiceWorker();
		movieServiceWorker.setDelegate(delegate);
		task.setDelegate(movieServiceWorker);
		try {
			String baseUrlString = String.format("%s/buscaRapidaEspetaculoPai?TpEvento=" + event
					+ "&idCidade=%s&IncluiCidade=S&DtInicioSessao=%s&DtFimSessao=%s&IdGenero=00000000&flEspetaculo=S&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
					"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
					city.getId(),
					Data.getddMMyyyy(date),
					Data.getddMMyyyy(date),
					"00000355",
					"1",
					"3.1.7");

			if (neighborhood != null && neighborhood.getId() != null && !"".equals(neighborhood.getId()))
				baseUrlString += String.format("&IdBairro=%s", neighborhood.getId());

			URL movieServiceUrl = new URL(baseUrlString);
			AsyncTaskInstrumentation.execute(task, movieServiceUrl);

		} catch (MalformedURLException e) {
		}
	}
	/**
	 * Queries ListarEspetaculos with the movie's id placed in IdEspetaculoPai.
	 */
	public void findMovieById(City city, Movie movie) {

		MovieServiceWorker movieServiceWorker = new MovieServiceWorker();
		movieServiceWorker.setDelegate(delegate);
		task.setDelegate(movieServiceWorker);

		try {

			SimpleDateFormat dateFormater = new SimpleDateFormat("dd/MM/yyyy");

			String baseUrlString = String.format("%s/ListarEspetaculos?TpEvento=00000001&flEspetaculo=S&IdEspetaculoPai=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
													"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
													movie.getId(),
													"00000355",
													"1",
													"3.1.7");

			URL movieServiceUrl = new URL(baseUrlString);

			AsyncTaskInstrumentation.execute(task, movieServiceUrl);

		}catch (MalformedURLException ex) {
		}

	}

	/**
	 * Same request as the Movie overload, taking the id as a string.
	 */
	public void findMovieById(City city, String movieId) {

		MovieServiceWorker movieServiceWorker = new MovieServiceWorker();
		movieServiceWorker.setDelegate(delegate);
		task.setDelegate(movieServiceWorker);

		try {
			SimpleDateFormat dateFormater = new SimpleDateFormat("dd/MM/yyyy");

			String baseUrlString = String.format("%s/ListarEspetaculos?TpEvento=00000001&flEspetaculo=S&IdEspetaculoPai=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
					"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
					movieId,
					"00000355",
					"1",
					"3.1.7");

			URL movieServiceUrl = new URL(baseUrlString);

			AsyncTaskInstrumentation.execute(task, movieServiceUrl);

		}catch (MalformedURLException ex) {
		}

	}

	/**
	 * Sends FlPai=True in place of TpEvento and flEspetaculo, with movieId concatenated into the
	 * pattern.
	 */
	public void findMovieById(String movieId) {

		MovieServiceWorker movieServiceWorker = new MovieServiceWorker();
		movieServiceWorker.setDelegate(delegate);
		task.setDelegate(movieServiceWorker);

		try {
			SimpleDateFormat dateFormater = new SimpleDateFormat("dd/MM/yyyy");

			String baseUrlString = String.format("%s/ListarEspetaculos?FlPai=True&idEspetaculoPai=" + movieId
					+ "&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
					"https://www.tickets.example/iphone/ws/TicketService.svc/rest",
					"00000355",
					"1",
					"3.1.7");

			URL movieServiceUrl = new URL(baseUrlString);

			AsyncTaskInstrumentation.execute(task, movieServiceUrl);

		}catch (MalformedURLException ex) {
		}

	}

	public void findComingSoonByCity(City city) {

		MovieServiceWorker movieServiceWorker = new MovieServiceWorker();
		movieServiceWorker.setDelegate(delegate);
		task.setDelegate(movieServiceWorker);
		
		try {
			String baseUrlString = String.format("http://dev.tickets.example/iphone/ws/TicketService.svc/rest2/Conteudo?SecaoSite=1&Item=8&idCidade=2&idPais=1&Pai=S&idItemTemplate=140");

			URL movieServiceUrl = new URL(baseUrlString);
			AsyncTaskInstrumentation.execute(task, movieServiceUrl);

		} catch (MalformedURLException e) {
		}
	}
	
	/**
	 * Takes effect only for searches started after this call.
	 */
	public void setDelegate(IMovieService delegate) { this.delegate = delegate; }

	public void setTask(DownloadTask task) { this.task = task; }
}
