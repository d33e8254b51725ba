/*
 * Downloads the recipes-and-tips list once, when the object is built, and stores each entry's
 * title, first image URL and embed URL in three parallel arrays indexed alike. The arrays are
 * sized to the data array of the single response; no further pages are requested.
 */
package com.garreza.toserbayogya.json;

import com.garreza.toserbayogya.setting.Koneksi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsJSON {
	
	/**
	 * Static and not changed anywhere in this class, so every instance requests the same address.
	 */
	private static String url = new Koneksi().BaseURL + "api/recipies_tips";
	
	String[] arrTips;
	String[] arrImg;
	String[] arrUrl;	

	JSONArray data = null;
	private static final String TAG_DATA = "data";
	private static final String TAG_TITLE = "title";
	private static final String TAG_IMAGE = "image";
	private static final String TAG_EMBED_URL = "embed_url";
	private static final String TAG_ORIGINAL = "original";
	
	private static final String TAG_COUNT_TOTAL = "count_total";
	private static final String TAG_COUNT_PAGE = "count_page";
    
	public TipsJSON() {
		getData();
	}
    

	/**
	 * A null response gives three empty arrays. A JSONException from a missing key or wrong type
	 * is printed, leaving the entries filled so far and null after them, or the arrays null if it
	 * came before allocation.
	 */
	public void getData(){
		JSONParser jParser = new JSONParser();
		JSONObject json = jParser.getJSONFromUrl(url);
		try {
			if (json!=null) {
				data = json.getJSONArray(TAG_DATA);
				
				arrTips = new String[data.length()]; 		
				arrImg = new String[data.length()]; 		
				arrUrl = new String[data.length()]; 

			    // looping through all tips
				for (int i = 0; i < data.length(); i++) { 
					JSONObject c = data.getJSONObject(i);
		            
		            // Storing each json item in variable
		            String title = c.getString(TAG_TITLE);
		            // First image entry
		            JSONArray image = c.getJSONArray(TAG_IMAGE);
		            // Only the first image's "original" is kept. An empty image array gives no URL,
		            // so the placeholder shows.
		            String original = image.length() > 0 ? image.getJSONObject(0).getString(TAG_ORIGINAL) : "";
		            // embed_url is read with getString, so a tip without it throws and stops the
		            // loop.
		            String embedurl = c.getString(TAG_EMBED_URL);
		            
		            this.arrTips[i] = title; 
		            this.arrImg[i] = original; 		
		            this.arrUrl[i] = embedurl; 
		            
				}
			}else {
				arrTips = new String[0]; 		
				arrImg = new String[0]; 		
				arrUrl = new String[0]; 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public String[] getArrTips() {
		return arrTips;
	}


	public void setArrTips(String[] arrTips) {
		this.arrTips = arrTips;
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
