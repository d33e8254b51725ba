/*
 * Downloads one image over HttpURLConnection and decodes it into a Bitmap on the calling thread,
 * which waits until the transfer ends.
 */
package com.garreza.toserbayogya.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DecodeBitmap 
{
	/**
	 * Downloads and decodes the image at src. Returns null when the download or the decoding
	 * fails, so callers can show their placeholder instead.
	 */
	public static Bitmap getBitmapFromURL(String src)
	{
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			// decodeStream gives null for data it cannot decode, and that null reaches the caller
			// the same way a failed download does.
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (Exception e) {
			Log.e("DecodeBitmap", "Error loading " + src + ": " + e.toString());
			return null;
		}
	}
}
