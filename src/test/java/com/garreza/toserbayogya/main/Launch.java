/*
 * Runs outside DeviceTestCase, so there is no stub server and no AsyncTask override. It takes the
 * launcher activity from the package manager, waits past the splash, builds whatever activity the
 * splash started and prints each tile's image resource name and the login button label. It asserts
 * nothing, so it fails only on an exception.
 */
package com.garreza.toserbayogya.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app under Robolectric as a device does and prints its home screen. Run on request
 * only: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The launch intent names the activity the manifest marks as the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		System.out.println("Started " + splash.getLocalClassName() + ", waiting out the splash...");
		// 5.5 seconds covers the five-second splash, and idle then runs its posted step.
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();

		Intent opened = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup().get();
		GridView tiles = (GridView) home.findViewById(R.id.gridViewMenu);
		System.out.println("Home screen (" + home.getLocalClassName() + "):");
		for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
			// getCreatedFromResId gives the drawable resource the tile's image was loaded from,
			// printed by its entry name.
			ImageView tile = (ImageView) tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.grid_menu_nama);
			int art = shadowOf(tile.getDrawable()).getCreatedFromResId();
			// Tiles are printed counting from 1, while adapter positions count from 0.
			System.out.println("  tile " + (i + 1) + ": " + home.getResources().getResourceEntryName(art));
		}
		System.out.println("  top bar button: " + ((Button) home.findViewById(R.id.btn_login)).getText());
	}
}
