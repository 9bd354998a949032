/*
 * Runs a VideoTask on a video URL, with a VideoServiceWorker as its delegate. The worker is built
 * from the given Context and holds the IVideoService delegate. Each authUser call creates its own
 * task, so no task is injected.
 */
package br.eti.faces.ingresso.service;

import android.content.Context;

import br.eti.faces.ingresso.service.worker.VideoServiceWorker;
import br.eti.faces.ingresso.task.VideoTask;

public class VideoService extends BaseService {

	private static final String TAG = "VideoService";
	private IVideoService delegate;
	
	public void authUser(Context context, String urlVideo) {
		
		final VideoServiceWorker worker = new VideoServiceWorker(context);
		worker.setDelegate(this.delegate);
		
		final VideoTask videoTask = new VideoTask();
		videoTask.setDelegate(worker);
		videoTask.execute(urlVideo);
		
	}
	
	public void setDelegate(IVideoService delegate) {
		this.delegate = delegate;
	}

}
