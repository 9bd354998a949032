/*
 * Asks a cart REST endpoint for the delivery options of one movie session, passing the session id
 * in the query. A new DeliveryServiceWorker holding the current delegate is installed on the
 * shared download task before the task runs. setTask and setDelegate must therefore both be called
 * before findDeliveryTypesForSession or cancel.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.service.worker.DeliveryServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

public class DeliveryService extends BaseService {

	private final static String TAG = "CityService";
	private IDeliveryService delegate;
    private DownloadTask task;

    public void cancel() {
        task.cancel(true);
    }
    
    public void findDeliveryTypesForSession(MovieSession session){
    	DeliveryServiceWorker worker = new DeliveryServiceWorker();
		worker.setDelegate(delegate);
		task.setDelegate(worker);
		
		URL url;
		try {
			url = new URL(String.format("%s/LocalEntrega?IdSessao=%s&idPdv=%s&IdPais=%s&tipoDispositivo=8&versaoAppMovel=%s", "https://carrinho.ingresso.com/iphone/ws/IngressoService.svc/rest", session.getId(), "00000355", "1", "3.1.7"));
			task.execute(url);
		} catch (MalformedURLException e) {
			// invalid URL: the request is not sent
		}
    }

	public void setDelegate(IDeliveryService delegate) {
		this.delegate = delegate;
	}

    public void setTask(DownloadTask task) {
        this.task = task;
    }

}
