/*
 * Shows a settings screen that loads saved preferences into two checkboxes, lets the caller log in
 * or out against a web API, and on Back writes the checkbox states and session data through
 * Config, then returns to ToserbaYogyaActivity. Login and logout both send credentials through
 * makeRequestNew and read the reply into the static json and jObj fields. Those calls set uid and
 * sessid, which onKeyDown later saves. onCreate must run first, because it creates config and
 * binds the checkboxes that onKeyDown reads.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.garreza.toserbayogya.json.UserJSON;
import com.garreza.toserbayogya.setting.Config;
import com.garreza.toserbayogya.setting.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends Activity {
	/**
	 * These static fields are shared by every instance, and each login or logout call overwrites
	 * them.
	 */
	static InputStream inputStream = null;
	static String json = "";
	static JSONObject jObj = null;
	CheckBox cb_pushnotif, cb_autosync;
	String status;
	public Bundle myBundle;
	String uid="";
	/**
	 * Holds the string "true" after a successful login and "false" after a logout, and is saved as
	 * the session value on Back.
	 */
	String sessid="false";
	String currentusername = "", currentpassword = "";
	SessionManager session;
	Config config;
	UserJSON userJSON;
	public static String url = "http://www.shopapp.example/user/register";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		config = new Config();
		JSONObject jo = config.getSetting();

		cb_autosync = (CheckBox) findViewById(R.id.cb_sync);
		cb_pushnotif = (CheckBox) findViewById(R.id.cb_push);

		// A missing key throws and skips every later assignment, so the remaining fields keep
		// their defaults. For example, with no "autosync" key, username stays "" and session stays
		// "false". A null jo is caught here as well.
		try {
			if (jo.getString("autosync").equalsIgnoreCase("true")) {
				cb_autosync.setChecked(true);
			}
			if (jo.getString("pushnotif").equalsIgnoreCase("true")) {
				cb_pushnotif.setChecked(true);
			}
			currentusername = jo.getString("username");
			currentpassword = jo.getString("password");
			sessid = jo.getString("session");
		} catch (Exception e) {
		}
	}

	// Fungsi login
	public boolean fungsiLogin(String username, String password) {

		// Stays false unless the reply parses and its "error" field equals 0. Any network, parse
		// or missing-key failure ends in the catch below and returns false.
		boolean rvalue = false;
		
		try {
			String url = "http://www.shopapp.example/api/login";

			HttpResponse response = makeRequestNew(url, username, password);

			// receive response as inputStream
			HttpEntity httpEntity = response.getEntity();
			inputStream = httpEntity.getContent();
			// Reads the body as ISO-8859-1 with an 8-character buffer, adding a newline after
			// every line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

			// convert inputstream to string

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			json = sb.toString();
			
			try {
				jObj = new JSONObject(json);
			} catch (JSONException e) {
				// An earlier answer must not count for this one.
				jObj = null;
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			// If parsing failed, jObj is null here, and the resulting NullPointerException is
			// caught below, so the method returns false.
			if(jObj.getInt("error") == 0){
				JSONObject user = jObj.getJSONObject("user");
				// uid is later saved as the "login" value in onKeyDown.
				uid = user.getString("uid");
				sessid="true";
				rvalue=true;
				Log.v("sessid", "sessid: " + sessid);
			}			
			Log.v("signin", response.getStatusLine().toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("execute login2", "execute login2");
		Log.v("rvalue", "rvalue: " + rvalue);
		return rvalue;
	}

	/**
	 * Mirrors fungsiLogin. Success sets sessid back to "false" but leaves uid unchanged.
	 */
	public boolean fungsiLogout(String username, String password) {
		boolean rvalue =false;
		String url = "http://www.shopapp.example/api/logout";
		try {
			
			HttpResponse response = makeRequestNew(url, username, password);
			HttpEntity httpEntity = response.getEntity();
			inputStream = httpEntity.getContent();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			json = sb.toString();
				
				try {
					jObj = new JSONObject(json);
				} catch (JSONException e) {
					jObj = null;
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
				// A null jObj throws here and leaves rvalue false.
				if(jObj.getInt("error") == 0){
					sessid="false";
					rvalue=true;
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rvalue;
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key saves settings. Checkbox states are stored as "true" or "false", the
		// strings onCreate compares case-insensitively.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			String username= currentusername;
			String password= currentpassword;
			String login=uid;
			String autosync="false";
			String pushnotif="false";
			String session=sessid;
			
			
			if(cb_autosync.isChecked())
				autosync="true";
			if(cb_pushnotif.isChecked())
				pushnotif="true";
			
			try {
				// An IOException is only printed, and navigation still goes ahead, so the changes
				// from that visit are not stored.
				config.saveSetting(username, password, login, autosync, pushnotif, session);
				Log.v("sessid", "sessid: " + session);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Intent myIntent = new Intent(getApplicationContext(), ToserbaYogyaActivity.class);
			startActivityForResult(myIntent, 0);
			finish();
		}
		// super.onKeyDown still runs after finish().
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * The email argument is sent under the form key "name" and the password under "pass".
	 */
	public HttpResponse makeRequestNew(String url, String email, String password) throws ClientProtocolException, IOException {
	HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Content-Type",
			"application/x-www-form-urlencoded");
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("name", email));
	params.add(new BasicNameValuePair("pass", password));
	try {
		// If the encoding is unsupported, the exception is printed and the POST goes out without a
		// body.
		httppost.setEntity(new UrlEncodedFormEntity(params));
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	// Uses the static httpclient of ToserbaYogyaActivity. If that field is null, this throws a
	// NullPointerException, which both callers catch.
	return ToserbaYogyaActivity.httpclient.execute(httppost);
}

}
