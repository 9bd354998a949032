/*
 * Runs the same city query flow as the Circo highlights, differing only in the idItemTemplate
 * value, on the task set by setTask, with the delegate bound into a new worker at call time.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.service.worker.ConcertosHighlightsServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * Loads the Concertos highlight content of a city. setTask must come first; the result reaches the
 * delegate through a new worker.
 */
public class ConcertosHighlightsService extends BaseService {

	private IConcertosHighlightsService delegate;
	/**
	 * An AsyncTask runs only once, so a fresh task must be set before each search.
	 */
	private DownloadTask task;

	public void findTheatersByCityAndNeighborhoodAtDate(City city,
			Neighborhood neighbohood, Date date) {
		ConcertosHighlightsServiceWorker worker = new ConcertosHighlightsServiceWorker();
		worker.setDelegate(delegate);
		// The new worker replaces any earlier one on the task, so it is set before execute.
		task.setDelegate(worker);

		URL url;
		try {
			String urlString = String
					.format("%s/Conteudo?SecaoSite=1&Item=7&idCidade=%s&idPais=1&Pai=S&idItemTemplate=153",
							"https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId());

			// The filter is added only for a non-empty id, so null or new Neighborhood() searches
			// the whole city; e.g. id "7" appends "&IdBairro=7".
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

	public void setDelegate(IConcertosHighlightsService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
