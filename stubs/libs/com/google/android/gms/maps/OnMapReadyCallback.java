// Stand-in for Google Play services maps (OnMapReadyCallback).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
