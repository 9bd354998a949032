/*
 * Checks network connectivity through a lazily created shared instance, whose isOnline asks the
 * system ConnectivityManager about the active network.
 */
package br.eti.faces.ingresso.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class AppStatus {

	private static AppStatus instance;

	public static AppStatus getInstance(Context context) {
		if (instance == null) {
			instance = new AppStatus();
		}
		return instance;
	}

	public boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no default network is active, so the null check
		// must come before isConnected.
		return info != null && info.isConnected();
	}
}
