package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.service.worker.CommentsServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Lists the reviews of a show. setTask must come first; the result reaches the delegate through a
 * new worker.
 */
public class CommentsService extends BaseService {

	private ICommentsService delegate;
	private DownloadTask task;

	public void findComments(Movie movie) {
		CommentsServiceWorker worker = new CommentsServiceWorker();
		worker.setDelegate(delegate);
		task.setDelegate(worker);

		URL url;
		try {
			url = new URL(String.format("%s/ListarResenha?IdEspetaculo=%s&idPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://www.tickets.example/iphone/ws/TicketService.svc/rest", movie.getId(), "00000355", "1", "3.1.7"));
			task.execute(url);
		} catch (MalformedURLException e) {
			// invalid URL: the request is not sent
		}
	}

	public void setDelegate(ICommentsService delegate) {
		this.delegate = delegate;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
