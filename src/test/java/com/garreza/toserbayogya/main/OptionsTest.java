package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garreza.toserbayogya.setting.Config;

import org.json.JSONObject;
import org.junit.Test;

public class OptionsTest extends DeviceTestCase {

	@Test
	public void settingShowsAndSavesTheTwoOptions() throws Exception {
		new Config().saveSetting("shopper", "shop123", "true", "false", "true", "true");
		ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
		shadowOf(home).clickMenuItem(R.id.btn_setting);
		Setting setting = next(home);
		CheckBox sync = (CheckBox) setting.findViewById(R.id.cb_sync);
		CheckBox push = (CheckBox) setting.findViewById(R.id.cb_push);
		assertFalse(sync.isChecked());
		assertTrue(push.isChecked());

		sync.performClick();
		push.performClick();
		back(setting);
		JSONObject saved = new Config().getSetting();
		assertEquals("true", saved.getString("autosync"));
		assertEquals("false", saved.getString("pushnotif"));
		assertEquals("shopper", saved.getString("username"));
		assertEquals("true", saved.getString("session"));
		home = next(setting);
		assertEquals("Sign Out", AccountTest.login(home));
	}

	@Test
	public void aboutOpensFromTheMenuOfHomeAndOtherScreens() throws Exception {
		Activity[] screens = { open(ToserbaYogyaActivity.class), fromHome(0), fromHome(3) };
		for (Activity screen : screens) {
			shadowOf(screen).clickMenuItem(R.id.btn_about);
			About about = next(screen);
			TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(about.getString(R.string.content_about), text.getText().toString());
			back(about);
			assertEquals(ToserbaYogyaActivity.class, next(about).getClass());
		}
	}
}
