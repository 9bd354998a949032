/*
 * Sends a form-encoded POST: the subclass fixes the field names, and execute passes the URL
 * followed by the values in the same order. The reply, or its absence on any I/O error, goes to
 * the delegate through DownloadTask.handOver on the background thread, using DownloadTask's
 * timeouts.
 */
package br.eti.faces.ingresso.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * POSTs to the URL params[0] the other params as form fields, named in order by the subclass, and
 * hands the reply to the delegate inside doInBackground, as DownloadTask does.
 */
public class PostTask extends AsyncTask<String, Void, InputStream> {

	private final String[] fields;

	private IDownloadTask delegate;

	protected PostTask(String... fields) {
		this.fields = fields;
	}

	@Override
	protected InputStream doInBackground(String... params) {
		InputStream in = null;
		try {
			StringBuilder body = new StringBuilder();
			// Field i takes params[i + 1], stopping when either array runs out; e.g. fields a, b,
			// c with params url, "1" give "a=1".
			for (int i = 0; i < fields.length && i + 1 < params.length; i++) {
				if (i > 0) {
					body.append('&');
				}
				body.append(fields[i]).append('=');
				// A null value is sent as an empty field, e.g. "b=".
				if (params[i + 1] != null) {
					body.append(URLEncoder.encode(params[i + 1], "UTF-8"));
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setConnectTimeout(DownloadTask.TIMEOUT);
			connection.setReadTimeout(DownloadTask.TIMEOUT);
			connection.setRequestMethod("POST");
			// setDoOutput must be set before getOutputStream so that the body can be written.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			in = connection.getInputStream();
		} catch (IOException e) {
			in = null;
		}
		// handOver calls didNotDownload when connecting, writing or reading failed; otherwise it
		// passes the stream to the delegate and then closes it.
		return DownloadTask.handOver(delegate, in);
	}

	public void setDelegate(IDownloadTask delegate) {
		this.delegate = delegate;
	}

}
