// Stand-in for Google Play services analytics (Tracker): no analytics host here, hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker(String trackingId) {
	}

	public void send(Map<String, String> params) {
	}

	public void setSessionTimeout(long sessionTimeout) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}
}
