// Stand-in for Google Play services maps (CameraPosition).
package com.google.android.gms.maps.model;

public final class CameraPosition {

	private CameraPosition() {
	}

	public static final class Builder {

		/**
		 * Ignored here; Google Maps' CameraPosition keeps these values.
		 */
		public Builder target(LatLng target) {
			return this;
		}

		public Builder zoom(float zoom) {
			return this;
		}

		public Builder bearing(float bearing) {
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition();
		}
	}
}
