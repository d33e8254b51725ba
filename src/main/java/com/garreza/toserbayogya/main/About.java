/*
 * Shows the about layout; Back starts a new home screen and finishes this one instead of returning
 * to whatever screen was below.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Shows the about text. Back returns to the home screen.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(getApplicationContext(), ToserbaYogyaActivity.class);
			startActivityForResult(myIntent, 0);
			finish();
		}
		// After finish the key still goes to the default handling; keys other than Back go only
		// there.
		return super.onKeyDown(keyCode, event);
	}
}
