/*
 * Fetches favourite shopping-list entries through getJSONFromUrlAuth at BaseURL plus
 * "api/shopping_list/favourite" and turns each item of "data" into a ShoppingFavoriteObj in sfo,
 * keeping response order. The constructor runs getData, so sfo is ready when it returns. A null
 * response gives an empty array.
 */
package com.garreza.toserbayogya.json;

import com.garreza.toserbayogya.setting.Koneksi;
import com.garreza.toserbayogya.sqlite.ShoppingFavoriteObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteJSON {
	ShoppingFavoriteObj[] sfo;
	JSONArray data = null;
	
	//URL to get JSON
	private static String url = new Koneksi().BaseURL+"api/shopping_list/favourite";
	
	//Node Name
	private static final String TAG_DATA = "data";
	
	private static final String TAG_COUNT_PAGE = "count_page";
	private static final String TAG_COUNT_TOTAL = "count_total";
	
	private static final String TAG_SLID = "slid";
	private static final String TAG_CATID = "catid";
	private static final String TAG_NAME = "name";
	private static final String TAG_PRICE = "price";
	private static final String TAG_CURRENCY = "currency";
	private static final String TAG_AMOUNT = "amount";
	private static final String TAG_UNIT = "unit";
	private static final String TAG_DETAIL = "detail";
	private static final String TAG_PURCHASED = "purchased";
	private static final String TAG_FAVOURITE = "favourite";
	
	public FavouriteJSON(){
		this.getData();
	}
	
	public void getData(){
		// Creating JSON Parser instance
        JSONParser jParser = new JSONParser();
     
        // getting JSON string from URL
        JSONObject json = jParser.getJSONFromUrlAuth(url);
        	
		try {
			
			if(json != null){
				//Getting Array named "data" from that object
				data = json.getJSONArray(TAG_DATA);
				
				//Menampung sfo sebanyak data
				sfo = new ShoppingFavoriteObj[data.length()];	        		        
		           
				//Looping data di JSON
		        for (int i = 0; i < data.length(); i++) {
		        	JSONObject c = data.getJSONObject(i);
		        	
		        	// The first constructor argument is always 0 here. The server's "slid" is
		        	// passed second, as favid.
		        	int autofavid = 0;
		        	int favid = c.getInt(TAG_SLID);
		        	int catid = c.getInt(TAG_CATID);
		        	String favname = c.getString(TAG_NAME);
		        	// getInt needs values that org.json can read as numbers. A fractional value is
		        	// truncated, so a price of 12500.75 becomes 12500. A value it cannot convert
		        	// throws JSONException, which ends the loop and leaves later entries null.
		        	int price = c.getInt(TAG_PRICE);
		        	String currency = c.getString(TAG_CURRENCY);
		        	int amount = c.getInt(TAG_AMOUNT);
		        	String unit = c.getString(TAG_UNIT);
		        	String detail = c.getString(TAG_DETAIL);
		        	int purchased = c.getInt(TAG_PURCHASED);
		        	int favourite = c.getInt(TAG_FAVOURITE);
		        	
		        	// Every entry gets the same final argument, the string "false".
		        	sfo[i] = new ShoppingFavoriteObj(autofavid, favid, catid, favname, price, 
		            		currency, amount, unit, detail, purchased, favourite, "false");
		        }
			}else {
				// An empty array on a null response, so getSfo returns length 0 instead of null.
				sfo = new ShoppingFavoriteObj[]{};
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ShoppingFavoriteObj[] getSfo() {
		return sfo;
	}

	public void setSfo(ShoppingFavoriteObj[] sfo) {
		this.sfo = sfo;
	}
	
	
}
