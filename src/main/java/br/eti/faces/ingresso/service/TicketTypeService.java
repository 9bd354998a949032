/*
 * Builds ticket-listing URLs for a movie session and runs them on a shared DownloadTask, whose
 * result goes to a TicketTypeServiceWorker bound to the current delegate. Both find methods build
 * the same query and differ only in where IdSetor comes from. In one it is the session's own setor
 * id, and in the other it comes from a Sector passed in. The celular and optional cpf values pass
 * through AuthService.encode, while the ids are inserted as they are. setTask must be called
 * before any find or cancel call.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Sector;
import br.eti.faces.ingresso.service.worker.TicketTypeServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

public class TicketTypeService extends BaseService {

	private static final String TAG = "TicketTypeService";
	private DownloadTask task;
	private ITicketTypeService delegate;

	public void cancel() {
		this.task.cancel(true);
	}

	public void findTicketTypes(final MovieSession session, final String celular, final String cpf, final EventType event) {

		// A new worker is made for each request, so it keeps the delegate as it was at call time.
		final TicketTypeServiceWorker worker = new TicketTypeServiceWorker();
		worker.setDelegate(this.delegate);

		this.task.setDelegate(worker);

		try {
			
			// The session needs a show with both a movie and a theater. IdEspetaculo comes from
			// the movie id and IdGrupo from the theater id, and a null anywhere in that chain
			// throws before any request starts.
			String strUrl =  String.format("https://cart.tickets.example/iphone/ws/IngressoService.svc/rest/ListarIngresso?idSessao=%s&IdSetor=%s&IdEspetaculo=%s&IdGrupo=%s&IdTpEvento=" + event.getId() + "&celular=%s&TpIngExtra=00000542&idPdv=%s&IdPais=%s&versaoAppMovel=%s&tipoDispositivo=8", session.getId(), session.getIdsetor(), session.getShow().getMovie().getId(), session.getShow().getTheater().getId(), AuthService.encode(celular), "00000355", "1", "3.1.7");
			
			// cpf is optional: a null or empty value leaves the parameter off, and anything else
			// is appended URL-encoded.
			if (cpf != null && !cpf.equalsIgnoreCase("")) {
				strUrl = strUrl + "&cpf=" + AuthService.encode(cpf);
			}
			
			this.task.execute(new URL(strUrl));

		} catch (MalformedURLException e) {
		}

	}

	public void findTicketTypesForSession(final MovieSession session, final String celular, final String cpf, final Sector sector, final EventType event) {

		final TicketTypeServiceWorker worker = new TicketTypeServiceWorker();
		worker.setDelegate(this.delegate);

		this.task.setDelegate(worker);

		try {
			
			// IdSetor comes from the given sector rather than session.getIdsetor(), which lets the
			// caller list tickets for a sector other than the one stored on the session.
			String strUrl = String.format("https://cart.tickets.example/iphone/ws/IngressoService.svc/rest/ListarIngresso?idSessao=%s&IdSetor=%s&IdEspetaculo=%s&IdGrupo=%s&IdTpEvento=" + event.getId() + "&celular=%s&TpIngExtra=00000542&idPdv=%s&IdPais=%s&versaoAppMovel=%s&tipoDispositivo=8", session.getId(), sector.getId(), session.getShow().getMovie().getId(), session.getShow().getTheater().getId(), AuthService.encode(celular), "00000355", "1", "3.1.7");
			
			if (cpf != null && !cpf.equalsIgnoreCase("")) {
				strUrl = strUrl + "&cpf=" + AuthService.encode(cpf);
			}
			
			this.task.execute(new URL(strUrl));

		} catch (MalformedURLException e) {
		}

	}

	public void setDelegate(ITicketTypeService delegate) {
		this.delegate = delegate;
	}

	/**
	 * The task must be set before either find method or cancel runs, since each of them uses it
	 * directly.
	 */
	public void setTask(DownloadTask task) {
		this.task = task;
	}

}
