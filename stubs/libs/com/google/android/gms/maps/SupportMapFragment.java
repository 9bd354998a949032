// Stand-in for Google Play services maps (SupportMapFragment): an empty fragment whose map is
// ready at once.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {

	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(new GoogleMap());
	}
}
