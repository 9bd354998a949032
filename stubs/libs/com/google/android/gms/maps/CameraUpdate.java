// Stand-in for Google Play services maps (CameraUpdate): a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	CameraUpdate(CameraPosition position) {
	}
}
