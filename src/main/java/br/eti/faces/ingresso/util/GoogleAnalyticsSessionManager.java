/*
 * Keeps one shared analytics session object, created lazily from an Application and a constant
 * key, along with an activity counter. getInstance(Application) must run first; the no-argument
 * getInstance then returns the same object, or null if it has not run yet.
 */
package br.eti.faces.ingresso.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsSessionManager {

	protected static final String GOOGLE_ANALITICS_KEY = "UA-XXXXXXX-X";

	protected int activityCount = 0;

	protected String apiKey;

	protected Integer dispatchIntervalSecs;

	protected Context context;

	protected GoogleAnalyticsSessionManager(
			String apiKey, 
			int dispatchIntervalSecs,
			Application application) {

		this.apiKey = apiKey;
		this.dispatchIntervalSecs = dispatchIntervalSecs;
		this.context = application;
	}

	/**
	 * Leaves dispatchIntervalSecs null, since it is an Integer with no value given.
	 */
	protected GoogleAnalyticsSessionManager(
			String apiKey, 
			Application application) {

		this.apiKey = apiKey;
		this.context = application;
	}

	public void incrementActivityCount() {
	}

	public void decrementActivityCount() {
		// Clamps at zero, so extra decrements never make the count negative.
		activityCount = Math.max(activityCount - 1, 0);
	}

	protected static GoogleAnalyticsSessionManager INSTANCE;

	public static GoogleAnalyticsSessionManager getInstance(Application application) {

		if (INSTANCE == null) {
			
			Log.i("AnaliticsKey",GoogleAnalyticsSessionManager.GOOGLE_ANALITICS_KEY);
			INSTANCE = new GoogleAnalyticsSessionManager(
					GoogleAnalyticsSessionManager.GOOGLE_ANALITICS_KEY, 
					application);
		}

		return INSTANCE;
	}

	public static GoogleAnalyticsSessionManager getInstance() {

		return INSTANCE;

	}
}
