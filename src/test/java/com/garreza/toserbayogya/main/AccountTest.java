/*
 * Drives sign-in, sign-out and account creation through the top bar's login button and its dialog,
 * against the stub server that DeviceTestCase starts. signIn fills the dialog and presses a
 * button, login reads the button label that tells the signed-in state, and register posts a new
 * account to Setting.url. The tests check the setting saved in Config and whether the shared
 * signed-in client still gets answers.
 */
package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.garreza.toserbayogya.json.JSONParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends DeviceTestCase {

	/** Fills the top bar's sign-in dialog and presses the given button. */
	static void signIn(Activity screen, String name, String pass, int button) {
		((Button) screen.findViewById(R.id.btn_login)).performClick();
		// getLatestAlertDialog returns the dialog the click above just showed, so the click has to
		// come first.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.username)).setText(name);
		((EditText) dialog.findViewById(R.id.password)).setText(pass);
		// BUTTON_POSITIVE submits the name and password; the last test presses BUTTON_NEGATIVE to
		// reach the register page.
		dialog.getButton(button).performClick();
		// Runs the queued UI steps of the sign-in work, so the label and any toast are updated
		// before the caller asserts.
		idle();
	}

	/** Creates a new account through the server's register page, as its form does. */
	static String register() throws Exception {
		// The nanoTime suffix gives each run a new name, so registering does not reuse one made by
		// an earlier run.
		String name = "new" + System.nanoTime();
		HttpURLConnection post = (HttpURLConnection) new URL(Setting.url).openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			// The name is "new" plus digits, so the form body needs no URL encoding.
			out.write(("name=" + name + "&pass=pw").getBytes("ISO-8859-1"));
		}
		// getResponseCode sends the request and waits for the answer.
		assertEquals(200, post.getResponseCode());
		return name;
	}

	static String login(Activity screen) {
		return ((Button) screen.findViewById(R.id.btn_login)).getText().toString();
	}

	@Test
	public void signInSavesTheAccountAndSignOutEndsTheSession() throws Exception {
		ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
		signIn(home, "shopper", "shop123", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Sign Out", login(home));
		JSONObject setting = new com.garreza.toserbayogya.setting.Config().getSetting();
		assertEquals("shopper", setting.getString("username"));
		assertEquals("shop123", setting.getString("password"));
		// The session is saved as the string "true", not as a boolean.
		assertEquals("true", setting.getString("session"));
		// A parsed answer shows that sign-in left the shared client holding a working session.
		assertNotNull(new JSONParser().getJSONFromUrlAuth("http://www.shop-backend.example/api/shopping_category"));

		((Button) home.findViewById(R.id.btn_login)).performClick();
		// The same button signs out when already signed in, and its label changes back.
		assertEquals("Sign In", login(home));
		// null shows that signing out dropped the session used by getJSONFromUrlAuth.
		assertNull(new JSONParser().getJSONFromUrlAuth("http://www.shop-backend.example/api/shopping_category"));
	}

	@Test
	public void wrongPasswordIsRefusedOnAnyScreen() throws Exception {
		// Tile 2 opens Event, so this shows the same dialog on a screen other than home.
		Event events = fromHome(2);
		signIn(events, "shopper", "wrong", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Login failed.. Try again...", ShadowToast.getTextOfLatestToast());
		assertEquals("Sign In", login(events));
	}

	@Test
	@Config(shadows = ZoomControlsShadow.class)
	public void createOpensTheRegisterPageWhoseAccountCanSignIn() throws Exception {
		Store store = fromHome(5);
		// Empty fields and the negative button start the register page instead of a sign-in.
		signIn(store, "", "", DialogInterface.BUTTON_NEGATIVE);
		web page = next(store);
		WebView view = (WebView) page.findViewById(R.id.webid);
		// The register screen loads Setting.url as it is, with nothing added.
		assertEquals(Setting.url, shadowOf(view).getLastLoadedUrl());

		String name = register();

		Store again = fromHome(5);
		// "pw" is the password that register posted with this name.
		signIn(again, name, "pw", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Sign Out", login(again));
	}
}
