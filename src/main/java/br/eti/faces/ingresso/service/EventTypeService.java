/*
 * Requests the list of event types available in a city and delivers the result through an
 * EventTypeServiceWorker that wraps the current delegate. The shared download task supplied by
 * setTask runs the request. setTask and setDelegate must both be called before findEventTypes or
 * cancel.
 */
package br.eti.faces.ingresso.service;

import android.util.Log;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.service.worker.EventTypeServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

public class EventTypeService extends BaseService {

    private final static String TAG = "EventTypeService";
    private IEventTypeService delegate;
    private DownloadTask task;

    public void cancel() {
        task.cancel(true);
    }

    public void findEventTypes(City city) {
        EventTypeServiceWorker worker = new EventTypeServiceWorker();
        worker.setDelegate(delegate);
        task.setDelegate(worker);
        URL url;
        try {
            String urlString = String.format("%s/ListarTipoEvento?idCidade=%s&Parceria=&idPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://www.ingresso.com/iphone/ws/IngressoService.svc/rest", city.getId(), "00000355", "1", "3.1.7");
            // Logged before the URL object is built, so the entry appears even when URL
            // construction fails.
            Log.i("Evento", "Envio do serviço de evento");
            url = new URL(urlString);
            task.execute(url);
        } catch (MalformedURLException e) {
            // invalid URL: the request is not sent
        }
    }

    public void setDelegate(IEventTypeService delegate) {
        this.delegate = delegate;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

}
