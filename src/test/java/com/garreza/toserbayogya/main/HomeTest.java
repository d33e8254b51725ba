/*
 * Checks the start of the app: the splash opens home after five seconds unless it was left with
 * Back first, home shows six tiles and Sign In even without external storage, and each tile opens
 * its screen with the home button showing.
 */
package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

public class HomeTest extends DeviceTestCase {

	@Test
	public void splashOpensHomeAfterFiveSeconds() throws Exception {
		// A splash left with Back opens nothing when its time is up.
		ActivityController<Opening> left = Robolectric.buildActivity(Opening.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		Opening splash = open(Opening.class);
		// Real sleeps: at four seconds nothing has started, after six the posted step is due and
		// idle runs it.
		Thread.sleep(4000);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		Thread.sleep(2000);
		idle();
		ToserbaYogyaActivity home = next(splash);
		assertTrue(splash.isFinishing());
		assertEquals(6, ((GridView) home.findViewById(R.id.gridViewMenu)).getAdapter().getCount());
		// Sign In, because device() reset the login state.
		assertEquals("Sign In", ((Button) home.findViewById(R.id.btn_login)).getText().toString());
		assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void homeOpensWhenTheSdCardIsNotMounted() {
		// Overrides the mounted state set in device(), so home starts without external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
		assertEquals(6, ((GridView) home.findViewById(R.id.gridViewMenu)).getAdapter().getCount());
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		// The index of each class is the home tile that opens it.
		Class<?>[] screens = { ShoppingList.class, Catalogue.class, Event.class, News.class, Tips.class, Store.class };
		for (int tile = 0; tile < screens.length; tile++) {
			ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
			clickItem((GridView) home.findViewById(R.id.gridViewMenu), tile);
			Activity screen = next(home);
			assertEquals(screens[tile], screen.getClass());
			// Home finishes as soon as a tile opens a screen.
			assertTrue(home.isFinishing());
			assertTrue(screen.getWindow().getDecorView().findViewById(R.id.btn_home).isShown());
		}
	}
}
