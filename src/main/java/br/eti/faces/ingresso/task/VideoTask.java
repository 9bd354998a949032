package br.eti.faces.ingresso.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * GETs the video URL given as text and hands the reply to the delegate, as DownloadTask does.
 */
public class VideoTask extends AsyncTask<String, Void, InputStream> {

	private IDownloadTask delegate;

	@Override
	protected InputStream doInBackground(String... params) {
		InputStream in = null;
		try {
			in = DownloadTask.open(new URL(params[0]));
		} catch (IOException e) {
			in = null;
		}
		return DownloadTask.handOver(delegate, in);
	}

	public void setDelegate(IDownloadTask delegate) {
		this.delegate = delegate;
	}

}
