/*
 * Requests highlighted show content for a city, or one show by id, through the injected
 * DownloadTask. Each call sets a new ShowHighlightsServiceWorker, carrying the caller's delegate,
 * on that task before starting it. These queries use a different base address from the order, seat
 * and reminder services, and setTask must be called first.
 */
package br.eti.faces.ingresso.service;

import android.os.AsyncTask;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.ShowHighlightsServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowHighlightsService extends BaseService {
	private static final String TAG = "TeatroService";
	
	private IShowHighlightsService delegate;
	
	private DownloadTask task;
	
	public void cancel() {	
		task.cancel(true);
	}

	/**
	 * Only the city's id enters the query; neighborhood and date are accepted but not sent, and a
	 * null city throws NullPointerException.
	 */
	public void findTheatersByCityAndNeighborhoodAtDate(City city, Neighborhood neighborhood, Date date) {
		ShowHighlightsServiceWorker listener = new ShowHighlightsServiceWorker();
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/Conteudo?SecaoSite=1&Item=7&idCidade=%s&idPais=1&Pai=S&idItemTemplate=137"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, city.getId());

			URL[] urls = {new URL(query)};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}
	
	public void findMovieById(City city, Movie idMovie) {
		ShowHighlightsServiceWorker listener = new ShowHighlightsServiceWorker();
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			// The show's id fills IdEspetaculo, TpEvento is fixed and Parceria is sent empty.
			String query = String.format("%s/buscaRapidaEspetaculo?TpEvento=00000002&idCidade=%s&IncluiCidade=S&FilmeFestival=N&flEspetaculo=S&IdEspetaculo=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, city.getId()
					, idMovie.getId()
					, "00000355"
					, "1"
					, "3.1.7");
			URL[] urls = {new URL(query)};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}
	/* BEAN GETTERS AND SETTERS */
	
	public void setDelegate(IShowHighlightsService delegate) {
		this.delegate = delegate;
	}
	
	public void setTask(DownloadTask task) {
		this.task = task;
	}
}
