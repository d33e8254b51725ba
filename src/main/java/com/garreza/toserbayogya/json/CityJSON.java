/*
 * Fetches a top-level JSON array from BaseURL plus "api/store/city" and keeps each element's
 * "name" in city, with jml_city holding how many there are. The constructor runs getData, so both
 * are set on return. A null response gives an empty array and a count of 0.
 */
package com.garreza.toserbayogya.json;

import android.util.Log;

import com.garreza.toserbayogya.setting.Koneksi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*
* Kelas untuk memanipulasi data JSON Berupa City
*
*/

public class CityJSON {
	int jml_city;
	String[] city;
	String url = new Koneksi().BaseURL+"api/store/city";
	private static final String TAG_NAME = "name";
	
	public CityJSON(){
		this.getData();
	}
	
	public int getJml_city() {
		return jml_city;
	}

	public void setJml_city(int jml_city) {
		this.jml_city = jml_city;
	}

	public String[] getCity() {
		return city;
	}
	
	/**
	 * No bounds check here: idx must be from 0 to jml_city minus 1, or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public String getCityKe(int idx) {
		return city[idx];
	}

	public void setCity(String[] city) {
		this.city = city;
	}

	public void getData(){
		// Creating JSON Parser instance
        JSONParser jParser = new JSONParser();
 
        // getting JSON string from URL
        JSONArray json = jParser.getJSONArrayFromUrl(url);
        
		try {
			if(json != null){
				String ncity;
				city = new String[json.length()];
				jml_city = json.length();
				
				//Looping data di JSON
				for (int i = 0; i < json.length(); i++) {
	                JSONObject c = json.getJSONObject(i);
	                ncity = c.getString(TAG_NAME);
	                //Add data into array
	                city[i] = ncity;
	                Log.v("Kota", "Kota: "+city[i]);
	            }
			}else {
				city = new String[]{};
				jml_city = 0;
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        
	}

}
