// Stand-in for the Dailymotion web SDK (DMWebVideoView): a WebView for a video; the video host is
// not reachable here, so nothing is loaded.
package com.dailymotion.websdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DMWebVideoView extends WebView {

	public interface Listener {
		void onEvent(String event);
	}

	public DMWebVideoView(Context context) {
		super(context);
	}

	public DMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoId(String videoId) {
	}

	public void setAutoPlay(boolean autoPlay) {
	}

	public void load() {
	}

	public void setEventListener(Listener listener) {
	}

	public void handleBackPress(Activity activity) {
		activity.finish();
	}
}
