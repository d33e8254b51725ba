/*
 * Fetches store listings from the store API and flattens them into five parallel string arrays,
 * where index i of title, latitude, longitude, city and street all describe the same store. The
 * one-argument constructor runs getSelectionData and the two-argument constructor runs
 * getNearbyData, so the arrays are filled as soon as the object is built and the getters then hand
 * them out. The paged methods read count_total and count_page from the first response and size the
 * arrays to the total. They then request further pages one by one, writing each page after the
 * previous one through the counters data_ke and halaman_ke.
 */
package com.garreza.toserbayogya.json;

import android.util.Log;

import com.garreza.toserbayogya.setting.Koneksi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreJSON {
	
	/**
	 * getNearbyData and getSelectionData append their path to this field itself, not to a local
	 * copy, so afterwards it holds the suffixed URL and getData fetches whatever the field holds
	 * at that moment.
	 */
	String url = new Koneksi().BaseURL + "api/store";
	
    /**
     * jml_data is the total store count (count_total) and jml_page the page count (count_page)
     * from the first response; getNearbyData sets neither.
     */
    int jml_data,jml_page;
    /**
     * halaman_ke is the next page number to request and data_ke the next free array slot; each
     * paged fetch resets both before its first loop.
     */
    int halaman_ke, data_ke;
    
	/**
	 * Each fetch allocates all five arrays with the same length and each loop writes the same
	 * index into all five.
	 */
	String[] title;
	String[] latitude;
	String[] longitude;
	String[] city;
	String[] street;

	JSONArray data = null;
	private static final String TAG_DATA = "data";
	private static final String TAG_TITLE = "title";
	private static final String TAG_LOCATION = "location";
	private static final String TAG_LATITUDE = "latitude";
	private static final String TAG_LONGITUDE = "longitude";
	private static final String TAG_CITY = "city";
	private static final String TAG_STREET = "street";
	
	private static final String TAG_COUNT_TOTAL = "count_total";
	private static final String TAG_COUNT_PAGE = "count_page";
    
	public StoreJSON(String params) {
		getSelectionData(params);
	}
    
	public StoreJSON(String latitude, String longitude) {
		getNearbyData(latitude , longitude);
	}
	
	/**
	 * Requests /nearby/{lat}/{lng} once, with no paging, and sizes the arrays to the returned data
	 * array. For example, "-7.8" and "110.3" request ".../api/store/nearby/-7.8/110.3". A null
	 * response gives empty arrays. A JSONException from a missing key or wrong type is printed,
	 * leaving the arrays filled as far as the loop got, or null if it came before allocation.
	 */
	public void getNearbyData(String lat, String lng){
		JSONParser jParser = new JSONParser();
		url += "/nearby/"+ lat +"/" + lng;
		JSONObject json = jParser.getJSONFromUrl(url);
		try {
			if (json!=null) {
				data = json.getJSONArray(TAG_DATA);
				
				title = new String[data.length()]; 
				latitude = new String[data.length()]; 		
				longitude = new String[data.length()]; 
				city = new String[data.length()]; 
				street = new String[data.length()];
	
				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);
		            
		            // Storing each json item in variable
		            String ntitle = c.getString(TAG_TITLE);
		            // Location object
		            JSONObject location = c.getJSONObject(TAG_LOCATION);
		            // Every field is read with getString, so coordinates stay text, and one
		            // missing key throws and ends the whole loop through the catch below.
		            String nlatitude = location.getString(TAG_LATITUDE);
		            String nlongitude = location.getString(TAG_LONGITUDE);
		            String ncity = location.getString(TAG_CITY);
		            String nstreet = location.getString(TAG_STREET);
		            
		            this.title[i] = ntitle; 
		            this.city[i] = ncity; 
		            this.latitude[i] = nlatitude; 		
		            this.longitude[i] = nlongitude;
		            this.street[i] = nstreet; 
		            
				}
			} else {
				title = new String[0]; 
				latitude = new String[0]; 		
				longitude = new String[0]; 
				city = new String[0]; 
				street = new String[0]; 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the selection at "/" + params, so "x" gives ".../api/store/x", then pages through
	 * it. The arrays get count_total slots rather than the first page's length, so later pages can
	 * be written into the same arrays; slots that no page delivers stay null. A null response or a
	 * count_total of zero gives empty arrays.
	 */
	public void getSelectionData(String params){
		JSONParser jParser = new JSONParser();
		this.url += "/" + params;
		JSONObject json = jParser.getJSONFromUrl(url);
		try {
			if (json!=null) {
	      		this.jml_data = json.getInt(TAG_COUNT_TOTAL);
	    		this.jml_page = json.getInt(TAG_COUNT_PAGE);
	    		
	    		if (this.jml_data > 0) {
	    			data = json.getJSONArray(TAG_DATA);

	    			Log.v("JumlahDataJSON", "Jumlah DataJSON: "+jml_data);
	    			
					title = new String[this.jml_data]; 
					latitude = new String[this.jml_data]; 		
					longitude = new String[this.jml_data]; 
					city = new String[this.jml_data]; 
					street = new String[this.jml_data]; 

	            	// The first response counts as page 1; after its loop halaman_ke is 2, the
	            	// first page still to request, and data_ke equals the first page's entry
	            	// count.
	            	halaman_ke = 1;
					data_ke = 0;
				    // looping through the stores of the first page
					for (int i = 0; i < data.length(); i++) { 
						JSONObject c = data.getJSONObject(i);
			            
			            // Storing each json item in variable
			            String ntitle = c.getString(TAG_TITLE);
			            // Location object
			            JSONObject location = c.getJSONObject(TAG_LOCATION);
			            String nlatitude = location.getString(TAG_LATITUDE);
			            String nlongitude = location.getString(TAG_LONGITUDE);
			            String ncity = location.getString(TAG_CITY);
			            String nstreet = location.getString(TAG_STREET);
			            
			            this.title[i] = ntitle; 
			            this.city[i] = ncity; 
			            this.latitude[i] = nlatitude; 		
			            this.longitude[i] = nlongitude;
			            this.street[i] = nstreet; 
			            
			            data_ke++;
					}
					
					halaman_ke++;
						
						
					// Example: count_total 25, count_page 3 and pages of 10, 10 and 5 entries.
					// Page 1 fills slots 0-9 and leaves data_ke at 10, page 2 fills 10-19, page 3
					// fills 20-24, and the loop stops when halaman_ke reaches 4.
					if (this.jml_page > 1) {
		            	while (halaman_ke <= jml_page){
		            		// Each page is asked for on the selection's URL: with params "x", page 2
		            		// requests ".../x/2" and page 3 ".../x/3". A page that doesn't come ends paging.
		            		json = jParser.getJSONFromUrl(url + "/" + halaman_ke);
		            		if (json == null) break;
		            		data = json.getJSONArray(TAG_DATA);
		
		        			Log.v("JSONStore", "Jumlah data: "+data.length());
		        			
		        			// array offset where this page's entries start
		        			int data_sebelum = data_ke;
		    				for (int i = data_ke; i < (data.length() + data_sebelum); i++) { 
		    						// i counts array slots while i - data_sebelum is the index
		    						// inside the current page, so the page's entry 0 lands in the
		    						// slot right after the last stored one.
		    						JSONObject c = data.getJSONObject(i-data_sebelum);
		    			            
		    			            // Storing each json item in variable
		    			            String ntitle = c.getString(TAG_TITLE);
		    			            // Location object
		    			            JSONObject location = c.getJSONObject(TAG_LOCATION);
		    			            String nlatitude = location.getString(TAG_LATITUDE);
		    			            String nlongitude = location.getString(TAG_LONGITUDE);
		    			            String ncity = location.getString(TAG_CITY);
		    			            String nstreet = location.getString(TAG_STREET);
		    			            
		    			            this.title[i] = ntitle; 
		    			            this.city[i] = ncity; 
		    			            this.latitude[i] = nlatitude; 		
		    			            this.longitude[i] = nlongitude;
		    			            this.street[i] = nstreet; 			            
		    			            
		    			            data_ke++;
		    					}
		
		            			halaman_ke++;
		            		}
					}
				
				} else { 
					Log.v("JumlahDataJSON0", "Jumlah DataJSON0: "+jml_data);
					title = new String[0];
					latitude = new String[0];
					longitude = new String[0];
					city = new String[0];
					street = new String[0];
				}
	    		
		} else {
			title = new String[0]; 
			latitude = new String[0]; 		
			longitude = new String[0]; 
			city = new String[0]; 
			street = new String[0]; 
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Pages through the current url like getSelectionData, but with no count_total check and with
	 * page URLs built with "/0/". No constructor calls it, so after construction the field already
	 * carries that constructor's suffix.
	 */
	public void getData(){
		JSONParser jParser = new JSONParser();
		JSONObject json = jParser.getJSONFromUrl(url);
		try {
			if (json!=null) {
				this.jml_data = json.getInt(TAG_COUNT_TOTAL);
	    		this.jml_page = json.getInt(TAG_COUNT_PAGE);
	    		data = json.getJSONArray(TAG_DATA);
				
				title = new String[this.jml_data]; 
				latitude = new String[this.jml_data]; 		
				longitude = new String[this.jml_data]; 
				city = new String[this.jml_data]; 
				street = new String[this.jml_data]; 
	        	halaman_ke = 1;
				data_ke = 0;
			    // looping through the stores of the first page
				for (int i = 0; i < data.length(); i++) { 
					JSONObject c = data.getJSONObject(i);
		            
		            // Storing each json item in variable
		            String ntitle = c.getString(TAG_TITLE);
		            // Location object
		            JSONObject location = c.getJSONObject(TAG_LOCATION);
		            String nlatitude = location.getString(TAG_LATITUDE);
		            String nlongitude = location.getString(TAG_LONGITUDE);
		            String ncity = location.getString(TAG_CITY);
		            String nstreet = location.getString(TAG_STREET);
		            
		            this.title[i] = ntitle; 
		            this.city[i] = ncity; 
		            this.latitude[i] = nlatitude; 		
		            this.longitude[i] = nlongitude;
		            this.street[i] = nstreet; 
		            
		            data_ke++;
		            
				}
				
				halaman_ke++;
				
					
				if (this.jml_page > 1) {
	            	while (halaman_ke <= jml_page){
	            		// Each page is asked for on the current url, so from the base URL page 2
	            		// requests ".../api/store/0/2" and page 3 ".../api/store/0/3". A page that
	            		// doesn't come ends paging.
	            		json = jParser.getJSONFromUrl(url + "/0/" + halaman_ke);
	            		if (json == null) break;
	            		data = json.getJSONArray(TAG_DATA);
	
	        			Log.v("JSONStore", "Jumlah data: "+data.length());
	        			
	        			// array offset where this page's entries start
	        			int data_sebelum = data_ke;
					    // looping through the stores of this page
	    				for (int i = data_ke; i < (data.length() + data_sebelum); i++) { 
	    					JSONObject c = data.getJSONObject(i-data_sebelum);
	    		            
	    		            // Storing each json item in variable
	    		            String ntitle = c.getString(TAG_TITLE);
	    		            // Location object
	    		            JSONObject location = c.getJSONObject(TAG_LOCATION);
	    		            String nlatitude = location.getString(TAG_LATITUDE);
	    		            String nlongitude = location.getString(TAG_LONGITUDE);
	    		            String ncity = location.getString(TAG_CITY);
	    		            String nstreet = location.getString(TAG_STREET);
	    		            
	    		            this.title[i] = ntitle; 
	    		            this.city[i] = ncity; 
	    		            this.latitude[i] = nlatitude; 		
	    		            this.longitude[i] = nlongitude;
	    		            this.street[i] = nstreet; 			            
	    		            
	    		            data_ke++;
	    				}
				
	        		halaman_ke++;
	        		}	
				}
			} else {
				title = new String[0]; 
				latitude = new String[0]; 		
				longitude = new String[0]; 
				city = new String[0]; 
				street = new String[0]; 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The getters return the field arrays themselves, so a caller changing an element changes this
	 * object's data; the setters replace the reference.
	 */
	public String[] getTitle() {
		return title;
	}

	public void setTitle(String[] title) {
		this.title = title;
	}
	
	public String[] getLatitude() {
		return latitude;
	}

	public void setLatitude(String[] latitude) {
		this.latitude = latitude;
	}

	public String[] getLongitude() {
		return longitude;
	}

	public void setLongitude(String[] longitude) {
		this.longitude = longitude;
	}

	public String[] getCity() {
		return city;
	}

	public void setCity(String[] city) {
		this.city = city;
	}

	public String[] getStreet() {
		return street;
	}

	public void setStreet(String[] street) {
		this.street = street;
	}

}
