package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends DeviceTestCase {

	static String[] stores(Store store) {
		return texts((GridView) store.findViewById(R.id.gridViewLoc), R.id.grid_loc_nama);
	}

	static void search(Store store, int city) {
		((Spinner) store.findViewById(R.id.spinner_location)).setSelection(city);
		store.findViewById(R.id.btn_search_loc).performClick();
		idle();
	}

	@Test
	public void storeLocatorFindsNearbyAndCityStoresAndMarksATappedOne() throws Exception {
		Store store = fromHome(5);
		assertEquals("Nearest Store", ((TextView) store.findViewById(R.id.lb_title_map)).getText().toString());
		assertArrayEquals(new String[] { "Store Asia Afrika", "Store Buah Batu", "Store Dago" }, stores(store));
		Spinner cities = (Spinner) store.findViewById(R.id.spinner_location);
		assertEquals(4, cities.getCount());
		assertEquals("Bandung", cities.getItemAtPosition(1));

		// Bandung has three pages of stores.
		search(store, 1);
		assertArrayEquals(new String[] { "Store Asia Afrika", "Store Dago", "Store Buah Batu", "Store Cimahi", "Store Lembang" }, stores(store));

		clickItem((GridView) store.findViewById(R.id.gridViewLoc), 3);
		GoogleMap map = ((SupportMapFragment) store.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		MarkerOptions marker = map.markers.get(map.markers.size() - 1);
		assertEquals("Store Cimahi", marker.getTitle());
		assertEquals(-6.872, marker.getPosition().latitude, 1e-9);
		assertEquals(107.542, map.target.longitude, 1e-9);

		search(store, 3);
		assertEquals("Store not exist...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stores(store).length);
	}

	@Test
	public void mapTryOutOpensWithItsMap() {
		CobaMapV screen = open(CobaMapV.class);
		assertNotNull(((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap());
	}
}
