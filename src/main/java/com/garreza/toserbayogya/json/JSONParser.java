/*
 * Turns an HTTP GET response into a JSONObject, a JSONArray or plain text. All four public methods
 * hand the request to getBody, which reads the whole body and throws on any status but 200; each
 * caller catches every exception, logs it with the URL and gives null. Only getJSONFromUrlAuth
 * uses the shared ToserbaYogyaActivity.httpclient; the others build a new DefaultHttpClient per
 * call, so no cookie carries from one call to the next.
 */
package com.garreza.toserbayogya.json;

import android.util.Log;

import com.garreza.toserbayogya.main.ToserbaYogyaActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a URL and parses the body as JSON. Every method returns null on any failure: no
 * answer, a status other than 200, or a body that does not parse.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		try {
			// A body that is a JSON array, not an object, makes this constructor throw, so this
			// call returns null for it.
			return new JSONObject(getBody(new DefaultHttpClient(), new HttpGet(url)));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error getting " + url + ": " + e.toString());
			return null;
		}
	}

	public JSONArray getJSONArrayFromUrl(String url) {
		try {
			// A body whose top level is an object makes this constructor throw, so this call
			// returns null for it.
			return new JSONArray(getBody(new DefaultHttpClient(), new HttpGet(url)));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error getting " + url + ": " + e.toString());
			return null;
		}
	}

	/**
	 * Goes through the signed-in client, which holds the session cookie that Setting.fungsiLogin
	 * got.
	 */
	public JSONObject getJSONFromUrlAuth(String url) {
		try {
			// When httpclient is null, as after sign-out in the tests, the call to execute throws
			// and the catch returns null.
			return new JSONObject(getBody(ToserbaYogyaActivity.httpclient, new HttpGet(url)));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error getting " + url + ": " + e.toString());
			return null;
		}
	}

	/**
	 * Returns the body as text, sending session as the cookie when there is one.
	 */
	public String getJSONString(String url, String session) {
		try {
			HttpGet httpget = new HttpGet(url);
			if (session != null) {
				// The session string is sent as the whole Cookie header value, unchanged; null
				// sends no cookie.
				httpget.setHeader("Cookie", session);
			}
			return getBody(new DefaultHttpClient(), httpget);
		} catch (Exception e) {
			Log.e("JSON Parser", "Error getting " + url + ": " + e.toString());
			return null;
		}
	}

	/**
	 * Reads the whole body before checking the status, so the connection is free for the next
	 * request on the same client.
	 */
	private String getBody(HttpClient client, HttpGet httpget) throws IOException {
		HttpResponse response = client.execute(httpget);
		InputStream is = response.getEntity().getContent();
		// ISO-8859-1 maps each byte to one char, so the body is never rejected as bad text, but a
		// UTF-8 character of two or more bytes arrives as two or more chars.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			// readLine drops line endings and "\n" is added back, so "\r\n" becomes "\n" and the
			// result always ends in a newline; an empty body gives "", which the JSON constructors
			// then refuse.
			sb.append(line + "\n");
		}
		is.close();
		if (response.getStatusLine().getStatusCode() != 200) {
			// The status line becomes the exception message, which the public methods log.
			throw new IOException(response.getStatusLine().toString());
		}
		return sb.toString();
	}
}
