/*
 * Builds query URLs for a date-listing REST endpoint and hands them to a shared download task,
 * whose results reach the caller's listener. Each lookup creates a fresh DateServiceWorker
 * carrying the current delegate, installs it on the task, then executes the task with the URL.
 * setTask must be called before cancel or any lookup, or a NullPointerException follows.
 * setDelegate must also come first, because the delegate is copied into the worker when the lookup
 * starts.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.model.Room;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.service.worker.DateServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

public class DateService extends BaseService {

    private final static String TAG = "DateService";
    /**
     * Listener handed to each new worker; changing it affects only lookups started afterwards.
     */
    private IDateService delegate;
    private DownloadTask task;

    /**
     * Requires setTask to have been called first, otherwise task is null.
     */
    public void cancel() {
        task.cancel(true);
    }

    /**
     * Requests dates for the event given by the room's getIdEvento value; the event-type parameter
     * is fixed in the query rather than read from the room.
     */
    public void findDatesByEvent(Room room) {
    	DateServiceWorker worker = new DateServiceWorker();
    	worker.setDelegate(delegate);
    	task.setDelegate(worker);
        URL url;
        try {
            url = new URL(String.format("%s/ListarDatasHorariosBuscaRapidaPgmacao?TpEvento=00000001&TipoHorarioOuData=Data&idEvento=%s&Parceria=&IdPais=%s&idPdv=%s&versaoAppMovel=%s", "https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", room.getIdEvento(), "1", "00000355", "3.1.7"));
        	task.execute(url);
        } catch (MalformedURLException e) {
            // invalid URL: the request is not sent
        }
    }
    
    /**
     * Chooses between two query strings: with a neighborhood the idbairro parameter is added,
     * without one the dates are filtered by city only.
     */
    public void findDatesByCity(City city, Neighborhood neighborhood) {
    	DateServiceWorker worker = new DateServiceWorker();
    	worker.setDelegate(delegate);
    	task.setDelegate(worker);
        URL url;
        try {
        	if (neighborhood != null) {
                url = new URL(String.format("%s/ListarDatasHorariosBuscaRapidaPgmacao?TpEvento=00000001&TipoHorarioOuData=Data&idCidade=%s&idbairro=%s&Parceria=&IdPais=%s&idPdv=%s&versaoAppMovel=%s", "https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId(), neighborhood.getId(), "1", "00000355", "3.1.7"));
                task.execute(url);
        	} else {
                url = new URL(String.format("%s/ListarDatasHorariosBuscaRapidaPgmacao?TpEvento=00000001&TipoHorarioOuData=Data&idCidade=%s&Parceria=&IdPais=%s&idPdv=%s&versaoAppMovel=%s", "https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId(), "1", "00000355", "3.1.7"));
                task.execute(url);
        	}
        } catch (MalformedURLException e) {
            // invalid URL: the request is not sent
        }
    }
    
    /**
     * Like the city lookup, but also filters by the movie's id and takes the event type from the
     * movie. That value is concatenated into the format string itself, so only the remaining %s
     * slots are filled from the arguments.
     */
    public void findDatesByMovie(Movie movie, City city, Neighborhood neighborhood) {
    	DateServiceWorker worker = new DateServiceWorker();
    	worker.setDelegate(delegate);
    	task.setDelegate(worker);
        URL url;
        try {
        	if (neighborhood != null) {
                url = new URL(String.format("%s/ListarDatasHorariosBuscaRapidaPgmacao?TpEvento=" + movie.getTipoEventoId() + "&TipoHorarioOuData=Data&idPai=%s&Pai=S&idCidade=%s&idbairro=%s&Parceria=&IdPais=%s&idPdv=%s&versaoAppMovel=%s", "https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", movie.getId(), city.getId(), neighborhood.getId(), "1", "00000355", "3.1.7"));
                task.execute(url);
        	} else {
                url = new URL(String.format("%s/ListarDatasHorariosBuscaRapidaPgmacao?TpEvento=" + movie.getTipoEventoId() + "&TipoHorarioOuData=Data&idPai=%s&Pai=S&idCidade=%s&Parceria=&IdPais=%s&idPdv=%s&versaoAppMovel=%s", "https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", movie.getId(), city.getId(), "1", "00000355", "3.1.7"));
                task.execute(url);
        	}
        } catch (MalformedURLException e) {
            // invalid URL: the request is not sent
        }
    }
    
    /**
     * A request is sent only for a non-null neighborhood; with a null neighborhood the worker is
     * installed on the task but nothing is executed.
     */
    public void findDatesByTheater(Theater theater, City city, Neighborhood neighborhood, EventType event) {
    	DateServiceWorker worker = new DateServiceWorker();
    	worker.setDelegate(delegate);
    	task.setDelegate(worker);
        URL url;
        try {
        	if (neighborhood != null) {
                // A null neighborhood id becomes an empty string, so the query carries "IdBairro="
                // instead of the text "null" that %s would produce.
                url = new URL(String.format("%s/ListarDatasHorariosBuscaRapidaPgmacao?TpEvento="+event.getId()+"&TipoHorarioOuData=Data&IdCidade=%s&Idespetaculo=00000000&IdBairro=%s&IdGrupo=%s&parceria=&IdPais=%s&idPdv=%s&versaoAppMovel=%s", "https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId(), (neighborhood.getId() == null ? "" : neighborhood.getId()), theater.getId(), "1", "00000355", "3.1.7"));
                task.execute(url);
        	}
        } catch (MalformedURLException e) {
            // invalid URL: the request is not sent
        }
    }

    /**
     * Same query as the Theater overload, but the group id is taken directly as a string instead
     * of from a Theater.
     */
    public void findDatesByTheater(String theaterId, City city, Neighborhood neighborhood, EventType event) {
        DateServiceWorker worker = new DateServiceWorker();
        worker.setDelegate(delegate);
        task.setDelegate(worker);
        URL url;
        try {
            if (neighborhood != null) {
                url = new URL(String.format("%s/ListarDatasHorariosBuscaRapidaPgmacao?TpEvento="+event.getId()+"&TipoHorarioOuData=Data&IdCidade=%s&Idespetaculo=00000000&IdBairro=%s&IdGrupo=%s&parceria=&IdPais=%s&idPdv=%s&versaoAppMovel=%s", "https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId(), (neighborhood.getId() == null ? "" : neighborhood.getId()), theaterId, "1", "00000355", "3.1.7"));
                task.execute(url);
            }
        } catch (MalformedURLException e) {
            // invalid URL: the request is not sent
        }
    }

    public void setDelegate(IDateService delegate) {
    	this.delegate = delegate;
    }

    /**
     * Every lookup reuses this one task instance and replaces its delegate with a new worker.
     */
    public void setTask(DownloadTask task) {
        this.task = task;
    }
}
