/*
 * Base for the screen tests. device() resets the shared login state and starts the stub server
 * before each test. The static helpers open activities, follow the intent a screen started, press
 * Back and read or click grid rows, and they idle the main looper after each action, so queued UI
 * work has run before the caller asserts.
 */
package com.garreza.toserbayogya.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the device for the app: external storage mounted, the stub server answering, AsyncTasks
 * run on the spot and their UI steps on the next idle of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTestCase {

	@Before
	public void device() throws Exception {
		// HomeTest sets it to unmounted again to check the other case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs each AsyncTask's background work right away on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These static fields live across tests in the same JVM, so each test starts signed out
		// with no client.
		ToserbaYogyaActivity.islogin = false;
		ToserbaYogyaActivity.session_number = 0;
		ToserbaYogyaActivity.httpclient = null;
		StubServer.start();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup drives the activity through create, start, resume and visible before it is
		// returned.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** Starts the app at its home screen and opens the given tile there. */
	static <T extends Activity> T fromHome(int tile) throws ClassNotFoundException {
		ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
		clickItem((GridView) home.findViewById(R.id.gridViewMenu), tile);
		return next(home);
	}

	/** Starts the activity that from asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started intent is passed on, so extras such as "link" reach the new activity; if
		// nothing was started, intent is null and this throws.
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static View row(AdapterView<?> grid, int position) {
		// Builds a new row view from the adapter with no view to recycle, so it is not the row on
		// screen but has the same contents and listeners.
		return grid.getAdapter().getView(position, null, grid);
	}

	/** The text that each row of grid shows in its view textId. */
	static String[] texts(AdapterView<?> grid, int textId) {
		String[] texts = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = ((TextView) row(grid, i).findViewById(textId)).getText().toString();
		}
		return texts;
	}

	static void clickItem(AdapterView<?> grid, int position) {
		// The row id is passed as 0 whatever the adapter holds.
		grid.performItemClick(row(grid, position), position, 0);
		idle();
	}

	static void idle() {
		// Runs everything posted to the main looper that is due now.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
