/*
 * Fetches events from BaseURL plus "api/events" and spreads each item of "data" over four parallel
 * arrays that share one index: the title, the "summary", the first image's "original" and
 * "embed_url". The constructor runs getData, so the arrays are ready once it returns. A null
 * response gives four empty arrays. A missing key throws JSONException, which is printed and stops
 * the loop with later slots left null.
 */
package com.garreza.toserbayogya.json;

import com.garreza.toserbayogya.setting.Koneksi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventJSON {
	String[] arrEvt, arrTgl, arrImg, arrUrl;
	JSONArray data = null;
	// URL to get JSON
	private static String url = new Koneksi().BaseURL+"api/events";
	
	//Node Name
	private static final String TAG_TITLE = "title";
	private static final String TAG_SUMMARY = "summary";
	private static final String TAG_IMAGE = "image";
	private static final String TAG_ORIGINAL = "original";
	private static final String TAG_EMBED_URL = "embed_url";
	private static final String TAG_DATA = "data";
	private static final String TAG_COUNT_PAGE = "count_page";
	private static final String TAG_COUNT_TOTAL = "count_total";
	
	public EventJSON(){
		this.getData();
	}

	/**
	 * Each call allocates new arrays sized to the current "data" length and replaces the previous
	 * ones. With 5 items, all four arrays have length 5 and indices 0 to 4.
	 */
	public void getData() {
        // Creating JSON Parser instance
        JSONParser jParser = new JSONParser();
 
        // getting JSON string from URL
        JSONObject json = jParser.getJSONFromUrl(url);
 
        try {
        	
        	if(json != null){
        		//Getting Array named "data" from that object
	            data = json.getJSONArray(TAG_DATA);
	 
	            //Menampung arrEvt sebanyak data
	            arrEvt = new String[data.length()];
	            arrImg = new String[data.length()];
	            arrTgl = new String[data.length()];
	            arrUrl = new String[data.length()];
	            
	            //Looping data di JSON
	            for (int i = 0; i < data.length(); i++) {
	                JSONObject c = data.getJSONObject(i);
	 
	                String title = c.getString(TAG_TITLE);
	                String summary = c.getString(TAG_SUMMARY);
	                // Only the first image's 'original' is kept. An empty 'image' array gives no
	                // URL, so the placeholder shows.
	                JSONArray image = c.getJSONArray(TAG_IMAGE);
	                String original = image.length() > 0 ? image.getJSONObject(0).getString(TAG_ORIGINAL) : "";
	                // embed_url is required: an item without it throws JSONException, even though
	                // its image is optional.
	                String embedurl = c.getString(TAG_EMBED_URL);
	                
	                //Add data into array
	                arrEvt[i] = title;
	                arrImg[i] = original;
	                // The summary goes into arrTgl, so getArrTgl returns summaries index-matched
	                // with the titles in arrEvt.
	                arrTgl[i] = summary;
	                arrUrl[i] = embedurl;
	            }
	        }else {
	        	// Zero-length arrays on a null response, so callers see length 0 instead of null.
	        	arrEvt = new String[]{};
	            arrImg = new String[]{};
	            arrTgl = new String[]{};
	            arrUrl = new String[]{};
	        }
        } catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String[] getArrEvt() {
		return arrEvt;
	}

	public void setArrEvt(String[] arrEvt) {
		this.arrEvt = arrEvt;
	}

	public String[] getArrTgl() {
		return arrTgl;
	}

	public void setArrTgl(String[] arrTgl) {
		this.arrTgl = arrTgl;
	}

	public String[] getArrImg() {
		return arrImg;
	}

	public void setArrImg(String[] arrImg) {
		this.arrImg = arrImg;
	}

	public String[] getArrUrl() {
		return arrUrl;
	}

	public void setArrUrl(String[] arrUrl) {
		this.arrUrl = arrUrl;
	}
	
}
