// Stand-in for Google Play services maps (Marker): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

	public Marker(MarkerOptions options) {
	}
}
