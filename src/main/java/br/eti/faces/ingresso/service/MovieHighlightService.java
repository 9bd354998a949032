/*
 * Builds ingresso REST requests for a city's movie highlights, for one movie and for coming-soon
 * titles, and runs each on the injected DownloadTask. Every lookup creates a new
 * MovieHighlightServiceWorker with the current IMovieHighlightService delegate and installs it as
 * the task's delegate before execute, so all three report through the same callback type. The
 * single task field is shared by the lookups and by cancel, and it has to be set through setTask
 * before any of them runs, because it is used without a null check.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.MovieHighlightServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MovieHighlightService extends BaseService {
	
	private static final String TAG = "MovieService";
	
	private IMovieHighlightService delegate;
	private DownloadTask task;
	
	/**
	 * Passes true to cancel on the shared task, which means whichever request was started last; it
	 * throws if setTask was never called.
	 */
	public void cancel() {
		task.cancel(true);
	}
	
	public void findTheatersByCityAndNeighborhoodAtDate(City city, Neighborhood neighborhood, Date date) {
		
		MovieHighlightServiceWorker worker = new MovieHighlightServiceWorker();
		worker.setDelegate(delegate);
		this.task.setDelegate(worker);
		URL url;
		
		try {
			// The base request uses Item=7 and idItemTemplate=135 for the city; the Date argument
			// is not placed in the URL.
			String request = String.format("https://www.ingresso.com/iphone/ws/IngressoService.svc/rest/Conteudo?SecaoSite=1&Item=7&idCidade=%s&idPais=1&Pai=S&idItemTemplate=135"
				, city.getId());

			// The neighborhood filter is optional: a null neighborhood, a null id or an empty id
			// leaves the URL city-wide. With city id 10 and neighborhood id 5, the request ends in
			// idItemTemplate=135&IdBairro=5.
			if (neighborhood != null && neighborhood.getId() != null && !"".equals(neighborhood.getId())) {
				request += String.format("&IdBairro=%s", neighborhood.getId());
			}
			
			url = new URL(request);
			
			this.task.execute(url);
			
		} catch (MalformedURLException e) {
		}
	}
	
	/**
	 * Unlike the other lookups, this queries buscaRapidaEspetaculo for a single movie id within
	 * the city, but the result still goes through the same worker type and delegate.
	 */
	public void findMovieById(City city, Movie movie) {
		
		MovieHighlightServiceWorker worker = new MovieHighlightServiceWorker();
		worker.setDelegate(delegate);
		this.task.setDelegate(worker);
		URL url;
		
		
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			
			// Only the city id and movie id vary; the event type, point-of-sale id, country id and
			// app version are fixed literals in this request. For city 10 and movie 99 the query
			// carries idCidade=10 and IdEspetaculo=99.
			String request = String.format("%s/buscaRapidaEspetaculo?TpEvento=00000001&idCidade=%s&IncluiCidade=S&FilmeFestival=N&flEspetaculo=S&IdEspetaculo=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",
					"https://www.ingresso.com/iphone/ws/IngressoService.svc/rest",
					city.getId(),
					movie.getId(),
					"00000355",
					"1",
					"3.1.7");
			
			url = new URL(request);
			
			this.task.execute(url);
			
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * This uses the same URL as HighlightService.findComingSoonByCity, but the result goes to a
	 * MovieHighlightServiceWorker, so it reaches an IMovieHighlightService delegate rather than an
	 * IHighlightService one.
	 */
	public void findComingSoonByCity(City city) {
		
		MovieHighlightServiceWorker worker = new MovieHighlightServiceWorker();
		worker.setDelegate(delegate);
		this.task.setDelegate(worker);
		URL url;
		
		try {
			url = new URL(String.format("https://www.ingresso.com/iphone/ws/IngressoService.svc/rest/Conteudo?SecaoSite=1&Item=8&idCidade=%s&idPais=1&Pai=S&idItemTemplate=140", city.getId()));
			
			this.task.execute(url);
			
		} catch (MalformedURLException e) {
		}
	}
	
	/**
	 * Only workers created after this call receive the new delegate, because each find copies the
	 * current reference into its worker.
	 */
	public void setDelegate(IMovieHighlightService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}
}
