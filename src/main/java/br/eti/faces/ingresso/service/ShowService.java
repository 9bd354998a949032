/*
 * Builds EventosBuscaRapido queries for showtimes, searched by movie, by theater or by a room's
 * event, and runs each one through the injected DownloadTask. Every method creates a
 * ShowServiceWorker holding the Context, gives it the caller's delegate and sets it on the same
 * task field. setTask must therefore come before any call. Dates are formatted with
 * Data.getyyyyMMdd, and a URL that cannot be built is swallowed without a callback.
 */
package br.eti.faces.ingresso.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.model.Room;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.service.worker.ShowServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.util.Data;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class ShowService extends BaseService {
	private static final String TAG = "ShowService";
	
	private IShowService delegate;
	
	private DownloadTask task;
	
	/**
	 * Throws NullPointerException if setTask was never called.
	 */
	public void cancel() {	
		task.cancel(true);
	}

	/**
	 * Dated movie search: the movie id fills idPai, and the formatted date is wrapped in an
	 * Integer, so it prints as a plain number in Data.
	 */
	public void findCinemasByMovie(Context context, Date date, Movie idMovie, City city, Neighborhood neighborhood) {
		ShowServiceWorker listener = new ShowServiceWorker(context);
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/EventosBuscaRapido?TpEvento=00000001&Pai=S&idPai=%s&idCidade=%s&Data=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, idMovie.getId()
					, city.getId()
					, new Integer(Data.getyyyyMMdd(date))
					, "00000355"
					, "1"
					, "3.1.7");
			
			// idBairro is added only when both the neighborhood and its id are non-null; otherwise
			// the query leaves it out.
			if (neighborhood != null && neighborhood.getId() != null)
				query += String.format("&idBairro=%s", neighborhood.getId());
			URL[] urls = {new URL(query)};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * Same search as the dated overload, with no Data parameter.
	 */
	public void findCinemasByMovie(Context context, Movie idMovie, City city, Neighborhood neighborhood) {
		ShowServiceWorker listener = new ShowServiceWorker(context);
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/EventosBuscaRapido?TpEvento=00000001&Pai=S&idPai=%s&idCidade=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, idMovie.getId()
					, city.getId()
					, "00000355"
					, "1"
					, "3.1.7");
			
			if (neighborhood != null && neighborhood.getId() != null)
				query += String.format("&idBairro=%s", neighborhood.getId());
			URL[] urls = {new URL(query)};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}
	
	/**
	 * Takes the movie id as a String, so no Movie lookup is needed; the query holds the same
	 * parameters in a different order.
	 */
	public void findCinemasByMovie(Context context, String	 idMovie, City city, Neighborhood neighborhood) {
		ShowServiceWorker listener = new ShowServiceWorker(context);
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/EventosBuscaRapido?TpEvento=00000001&idPai=%s&idCidade=%s&Pai=S&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, idMovie
					, city.getId()
					, "00000355"
					, "1"
					, "3.1.7");
			
			if (neighborhood != null && neighborhood.getId() != null)
				query += String.format("&idBairro=%s", neighborhood.getId());
			URL[] urls = {new URL(query)};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
	}
	
	/**
	 * eventType and parceria are joined into the format string, so a null value becomes the text
	 * "null" and a '%' is parsed by String.format. The neighborhood parameter is not used here.
	 */
	public void findCinemasByMovieDate(Context context, Date date, String idMovie, String eventType, City city, Neighborhood neighborhood, String parceria) {
		ShowServiceWorker listener = new ShowServiceWorker(context);
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/EventosBuscaRapido?TpEvento=" + eventType + "&ExibeOffline=True&Pai=S&idPai=%s&idCidade=%s&Data=%s&Parceria=" + parceria + "&idPdv=%s&IdPais=%s&versaoAppMovel=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, idMovie
					, city.getId()
					, new Integer(Data.getyyyyMMdd(date))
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
	
	/**
	 * Theater search: the theater's id fills idGrupo and eventType supplies TpEvento, so a null
	 * eventType throws before any request starts.
	 */
	public void findTheaterShowtimes(Context context, Theater idTheater,  Date date, City city, EventType eventType, String parceria) {
		ShowServiceWorker listener = new ShowServiceWorker(context);
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/EventosBuscaRapido?TpEvento=" + eventType.getId() + "&idCidade=%s&idGrupo=%s&ExibeOffline=True&Data=%s&Parceria=" + parceria + "&idPdv=%s&Pai=S&IdPais=%s&versaoAppMovel=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, city.getId()
					, idTheater.getId()
					, Data.getyyyyMMdd(date)
					, "00000355", "1", "3.1.7");
			
			URL[] urls = {new URL(query)};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
			// Reached only when the URL was built, so only queries that were actually started are
			// logged.
			Log.i("ShowService", query);
		} catch (MalformedURLException e) {
		}
	}
	/**
	 * Same as the Theater overload, but idGrupo comes straight from the String.
	 */
	public void findTheaterShowtimes(Context context, String idTheater,  Date date, City city, EventType eventType, String parceria) {
		ShowServiceWorker listener = new ShowServiceWorker(context);
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/EventosBuscaRapido?TpEvento=" + eventType.getId() + "&idCidade=%s&idGrupo=%s&ExibeOffline=True&Data=%s&Parceria=" + parceria + "&idPdv=%s&Pai=S&IdPais=%s&versaoAppMovel=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, city.getId()
					, idTheater
					, Data.getyyyyMMdd(date)
					, "00000355", "1", "3.1.7");
			
			URL[] urls = {new URL(query)};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
			Log.i("ShowService", query);
		} catch (MalformedURLException e) {
		}
	}
	/**
	 * Fixed TpEvento, with clientTheaterId sent as idGrupoReal next to the theater id in idGrupo;
	 * partner is not sent, and neither is Parceria.
	 */
	public void findTheaterShowtimesThird(Context context, Theater idTheater,  Date date, City city, String clientTheaterId, String partner) {
		ShowServiceWorker listener = new ShowServiceWorker(context);
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/EventosBuscaRapido?TpEvento=00000001&idCidade=%s&idGrupo=%s&Pai=S&Data=%s&idPdv=%s&IdPais=%s&versaoAppMovel=%s&idGrupoReal=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, city.getId()
					, idTheater.getId()
					, Data.getyyyyMMdd(date)
					, "00000355", "1", "3.1.7", clientTheaterId);

			URL[] urls = {new URL(query)};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {

		}
	}


	/**
	 * The room's getIdEvento value fills idEvento, limiting the search to that event in the given
	 * city and date.
	 */
	public void findEventShowtimes(Context context,Room idRoom, Date date, City city) {
		ShowServiceWorker listener = new ShowServiceWorker(context);
		listener.setDelegate(this.delegate);
		
		task.setDelegate(listener);
		try {
			String query = String.format("%s/EventosBuscaRapido?TpEvento=00000001&idEvento=%s&idCidade=%s&Data=%s&Pai=S&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s"
					, "https://www.tickets.example/iphone/ws/TicketService.svc/rest"
					, idRoom.getIdEvento()
					, city.getId()
					, Data.getyyyyMMdd(date)
					, "00000355", "1", "3.1.7");
			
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
	
	public void setDelegate(IShowService delegate) {
		this.delegate = delegate;
	}
	
	public void setTask(DownloadTask task) {
		this.task = task;
	}
}
