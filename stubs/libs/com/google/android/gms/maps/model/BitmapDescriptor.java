// Stand-in for Google Play services maps (BitmapDescriptor): a marker image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	BitmapDescriptor(int resourceId) {
	}
}
