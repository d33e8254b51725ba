// Stand-in for Google Maps Android API v2 (not served by any registry): a support-v4 Fragment
// that holds one GoogleMap stand-in. It draws no map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	/**
	 * Never null here; Maps returns null until the map is ready.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
