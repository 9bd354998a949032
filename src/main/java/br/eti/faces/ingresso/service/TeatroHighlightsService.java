/*
 * Builds request URLs for the remote ingresso REST endpoints and runs the injected DownloadTask on
 * them. Before each run, the task's delegate is set to a TeatroHighlightsServiceWorker that
 * carries this service's ITeatroHighlightsService delegate. setTask must be called before cancel
 * or any find method, because each of them dereferences task.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.TeatroHighlightsServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TeatroHighlightsService extends BaseService {

	private static final String TAG = "TeatroService";
	/**
	 * Shared by both find methods; each call replaces the task's delegate with a new worker before
	 * executing it.
	 */
	private DownloadTask task;
	private ITeatroHighlightsService delegate;
	
	public void cancel() {
		this.task.cancel(true);
	}

	public void findTheatersByCityAndNeighborhoodAtDate(final City city, final Neighborhood neighborhood, final Date date) {
		
		final TeatroHighlightsServiceWorker worker = new TeatroHighlightsServiceWorker();
		// The worker takes the delegate as it is now, so a later setDelegate does not reach this
		// worker.
		worker.setDelegate(this.delegate);
		
		this.task.setDelegate(worker);
		
		try {
			
			/*
			 * Teatros em Destaque
			 */
			final String strUrl = String.format("https://www.tickets.example/iphone/ws/IngressoService.svc/rest/Conteudo?SecaoSite=1&Item=7&idCidade=%s&idPais=1&Pai=S&idItemTemplate=136", city.getId());
			String finalUlr = strUrl;
			
			// IdBairro is appended only for a non-null, non-empty neighborhood id. For example, id
			// 12 adds &IdBairro=12, while a null neighborhood leaves the city-wide URL.
			if (neighborhood != null && neighborhood.getId() != null && !"".equals(neighborhood.getId())) {
				finalUlr += String.format("&IdBairro=%s", neighborhood.getId());
			}
			
			this.task.execute(new URL(finalUlr));
			
		} catch (MalformedURLException malformedURLException) {
			
		}
		
	}
	
	public void findMovieById(final City city, final Movie movie) {
		
		final TeatroHighlightsServiceWorker worker = new TeatroHighlightsServiceWorker();
		worker.setDelegate(this.delegate);
		
		this.task.setDelegate(worker);
		
		try {
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			
			// Keyed on city and movie id only, with no date parameters.
			final String strUrl = String.format("https://www.tickets.example/iphone/ws/IngressoService.svc/rest/buscaRapidaEspetaculo?TpEvento=00000002&idCidade=%s&IncluiCidade=S&FilmeFestival=N&flEspetaculo=S&IdEspetaculo=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s",city.getId(),movie.getId(),"00000355", "1", "3.1.7");
			
			this.task.execute(new URL(strUrl));
			
		} catch (MalformedURLException malformedURLException) {
			
		}
		
	}
	
	public void setDelegate(ITeatroHighlightsService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
