/*
 * Looks up cities for a device location by building a geocode XML request from its latitude and
 * longitude and running it on the injected DownloadTask. Each lookup wires a new
 * GeoCityServiceWorker, which holds the current IGeoCityService delegate, in as the task's
 * delegate before executing. setTask and setDelegate must therefore be called before findGeoCities
 * or cancel.
 */
package br.eti.faces.ingresso.service;

import android.location.Location;

import br.eti.faces.ingresso.service.worker.GeoCityServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import java.net.MalformedURLException;
import java.net.URL;

public class GeoCityService extends BaseService {
	
	private static final String TAG = "CityService";
	
	private IGeoCityService delegate;
	private DownloadTask task;
	
	public void findGeoCities(Location location) {
		
		GeoCityServiceWorker worker = new GeoCityServiceWorker();
		worker.setDelegate(delegate);
		this.task.setDelegate(worker);
		
		URL url;
		try {
			// %s formats each double with its plain string form, so latitude -23.5 and longitude
			// -46.6 give latlng=-23.5,-46.6 whatever the locale.
			url = new URL(String.format("http://maps.googleapis.com/maps/api/geocode/xml?latlng=%s,%s&sensor=true", location.getLatitude(), location.getLongitude()));
			this.task.execute(url);
		} catch (MalformedURLException e) {
		}
		
	}

	public void setDelegate(IGeoCityService delegate) {
		this.delegate = delegate;
	}
	
	public void cancel() {
		task.cancel(true);
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}
}
