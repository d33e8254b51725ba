package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garreza.toserbayogya.setting.Config;

import org.junit.Test;

public class PushTest extends DeviceTestCase {

	@Test
	public void pushSettingStartsOrUnregistersThePushManager() throws Exception {
		new Config().saveSetting("", "", "false", "false", "true", "false");
		ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
		assertTrue(home.pushManager.started);
		Intent message = new Intent(home.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE")
				.putExtra("pw_data_json_string", "{\"title\":\"Midnight Sale\"}");
		assertTrue(shadowOf(home.getApplication()).hasReceiverForIntent(message));
		home.sendBroadcast(message);
		idle();

		new Config().saveSetting("", "", "false", "false", "false", "false");
		home = open(ToserbaYogyaActivity.class);
		assertTrue(home.pushManager.unregistered);
		assertFalse(home.pushManager.started);
	}
}
