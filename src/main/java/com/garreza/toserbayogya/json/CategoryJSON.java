/*
 * Fetches shopping categories through JSONParser's getJSONFromUrlAuth at BaseURL plus
 * "api/shopping_category" and copies each item's "catid" and "name" into two parallel arrays that
 * share one index. The constructor runs getData, so both arrays are filled before the object is
 * returned. A null response gives two empty arrays.
 */
package com.garreza.toserbayogya.json;

import com.garreza.toserbayogya.setting.Koneksi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryJSON {
	String[] arrCatID, arrNames;
	JSONArray data = null;
	
	// URL to get JSON
	private static String url = new Koneksi().BaseURL+"api/shopping_category";
	
	//Node Name
	private static final String TAG_NAME = "name";
	private static final String TAG_ID = "catid";
	private static final String TAG_DATA = "data";
	
	private static final String TAG_COUNT_PAGE = "count_page";
	private static final String TAG_COUNT_TOTAL = "count_total";
	
	public CategoryJSON(){
		this.getData();
	}

	public void getData() {
        // Creating JSON Parser instance
        JSONParser jParser = new JSONParser();
        
        // getting JSON string from URL
        JSONObject json = jParser.getJSONFromUrlAuth(url);
        
		try {
			
			if(json != null){
				//Getting Array named "data" from that object
				data = json.getJSONArray(TAG_DATA);
	 
	            //Menampung arrCatID sebanyak data
	            arrCatID = new String[data.length()];
	            arrNames = new String[data.length()];
	            
	            //Looping data di JSON
	            for (int i = 0; i < data.length(); i++) {
	                JSONObject c = data.getJSONObject(i);
	 
	                // If either key is missing, org.json throws JSONException. That ends the loop,
	                // leaves later slots null, and is only printed in the catch below.
	                String catid = c.getString(TAG_ID);
	                String name = c.getString(TAG_NAME);
	                
	                //Add data into array
	                arrCatID[i] = catid;
	                arrNames[i] = name;
	            }
			}else{
				// Empty arrays on null keep both getters from returning null in that case.
				arrCatID = new String[]{};
	    		arrNames = new String[]{};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public String[] getArrCatID() {
		return arrCatID;
	}

	public void setArrCatID(String[] arrCatID) {
		this.arrCatID = arrCatID;
	}

	public String[] getArrNames() {
		return arrNames;
	}

	public void setArrNames(String[] arrNames) {
		this.arrNames = arrNames;
	}
	

	
	
}
