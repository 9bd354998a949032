package br.eti.faces.ingresso.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL and hands the reply to the delegate inside doInBackground, so whatever the delegate
 * fills is set before onPostExecute runs (subclasses override onPostExecute without super).
 */
public class DownloadTask extends AsyncTask<URL, Void, InputStream> {

	static final int TIMEOUT = 30000;

	private IDownloadTask delegate;

	@Override
	protected InputStream doInBackground(URL... urls) {
		InputStream in = null;
		try {
			in = open(urls[0]);
		} catch (IOException e) {
			in = null;
		}
		return handOver(delegate, in);
	}

	static InputStream open(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection.getInputStream();
	}

	/**
	 * Hands the reply to the delegate (didNotDownload when there is none) and returns it, closed.
	 */
	static InputStream handOver(IDownloadTask delegate, InputStream in) {
		if (in == null) {
			delegate.didNotDownload();
		} else {
			delegate.didDownload(in);
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return in;
	}

	public void setDelegate(IDownloadTask delegate) {
		this.delegate = delegate;
	}

}
