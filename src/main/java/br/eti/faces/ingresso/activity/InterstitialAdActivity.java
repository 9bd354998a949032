/*
 * Loads an ad into the layout and sets up two ways out: the close button and a runnable posted on
 * the ad view with a delay. Both go through openHome, which returns early once the screen is
 * finishing and removes the pending runnable.
 */
package br.eti.faces.ingresso.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.eti.faces.ingresso.R;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * The full-screen ad shown after a city is chosen. Closing it, or its time running out, goes on to
 * the home screen of the new city.
 */
public class InterstitialAdActivity extends Activity {

	/**
	 * In milliseconds, so without a tap the ad leaves on its own after 5 seconds.
	 */
	private static final long AD_TIME = 5000;

	/**
	 * Kept in a field so that openHome can remove this same instance from the view's queue.
	 */
	private final Runnable goHome = new Runnable() {
		public void run() {
			openHome();
		}
	};
	private View adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interstitial_ad);

		PublisherAdView publisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		publisherAdView.loadAd(new PublisherAdRequest.Builder().build());
		adView = publisherAdView;

		findViewById(R.id.close_banner).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHome();
			}
		});
		adView.postDelayed(goHome, AD_TIME);
	}

	private void openHome() {
		// Once the first call has run finish(), a second trigger, such as a tap as the timer
		// fires, returns here and opens no second home screen.
		if (isFinishing()) {
			return;
		}
		adView.removeCallbacks(goHome);
		Intent intent = new Intent(this, HighlightsActivity.class);
		// If a home screen already exists in the task, CLEAR_TOP closes the screens above it
		// instead of stacking a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
