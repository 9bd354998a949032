/*
 * Queries the remote buscaRapidaEspetaculo endpoint for showings in two ways: across a city
 * (optionally narrowed to a neighborhood) for one date, or for a single movie id. Each call points
 * the injected DownloadTask at a new TeatroServiceWorker and executes it on the built URL. The
 * worker is handed this service's ITeatroService delegate, so setTask and setDelegate must both be
 * in place before a find call.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.TeatroServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.util.Data;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TeatroService extends BaseService {

	private static final String TAG = "TeatroService";
	private DownloadTask task;
	private ITeatroService delegate;
	
	public void cancel() {
		this.task.cancel(true);
	}

	public void findTheatersByCityAndNeighborhoodAtDate(final City city, final Neighborhood neighborhood, final Date date) {
		
		final TeatroServiceWorker worker = new TeatroServiceWorker();
		worker.setDelegate(this.delegate);
		
		this.task.setDelegate(worker);
		
		try {
			
			// The same Data.getddMMyyyy(date) value fills both DtInicioSessao and DtFimSessao, so
			// the start and end of the session window are equal.
			final String strUrl = String.format("https://www.tickets.example/iphone/ws/IngressoService.svc/rest/buscaRapidaEspetaculo?TpEvento=00000002&idCidade=%s&IncluiCidade=S&DtInicioSessao=%s&DtFimSessao=%s&IdGenero=00000000&flEspetaculo=S&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",city.getId(),Data.getddMMyyyy(date),Data.getddMMyyyy(date),"00000355", "1", "3.1.7");
			
			String finalUlr = strUrl;
			
			// A null neighborhood, or one with a null or empty id, adds no IdBairro; a non-empty
			// id 7 adds &IdBairro=7.
			if (neighborhood != null && neighborhood.getId() != null && !"".equals(neighborhood.getId())) {
				finalUlr += String.format("&IdBairro=%s", neighborhood.getId());
			}
			
			this.task.execute(new URL(finalUlr));
			
		} catch (MalformedURLException malformedURLException) {
			
		}
		
	}
	
	public void findMovieById(final City city, final Movie movie) {
		
		final TeatroServiceWorker worker = new TeatroServiceWorker();
		worker.setDelegate(this.delegate);
		
		this.task.setDelegate(worker);
		
		try {
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			
			// Same URL as the date query but without the date and genre parameters, and with
			// FilmeFestival and IdEspetaculo added, the latter set from movie.getId().
			final String strUrl = String.format("https://www.tickets.example/iphone/ws/IngressoService.svc/rest/buscaRapidaEspetaculo?TpEvento=00000002&idCidade=%s&IncluiCidade=S&FilmeFestival=N&flEspetaculo=S&IdEspetaculo=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",city.getId(),movie.getId(),"00000355", "1", "3.1.7");
			
			this.task.execute(new URL(strUrl));
			
		} catch (MalformedURLException malformedURLException) {
			
		}
		
	}
	
	public void setDelegate(ITeatroService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
