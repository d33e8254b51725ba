// Stand-in for Google Maps Android API v2 (not served by any registry): keeps the camera target,
// the zoom and the markers added, with no rendering.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public LatLng target;
	public float zoom;
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	/** Applies the update at once: nothing is animated. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * Returns nothing here, unlike Maps, which returns a Marker.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}
}
