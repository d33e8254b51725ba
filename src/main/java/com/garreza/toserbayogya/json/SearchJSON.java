package com.garreza.toserbayogya.json;

import android.net.Uri;

import com.garreza.toserbayogya.setting.Koneksi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Kelas untuk memanipulasi data JSON Berupa Daftar Produk
 * 
 */

public class SearchJSON {
	/**
	 * Parses search results the same way CatalogueJSON parses the catalogue. Index i in arrCt,
	 * arrImgCt, arrLinkCt and arrDetailCatalogue always describes the same result.
	 */
	String[] arrCt, arrImgCt, arrLinkCt;
	DetailCatalogueObj arrDetailCatalogue[];
	JSONArray data = null;
	// URL to get JSON
	String url = new Koneksi().BaseURL+"api/search/";
	
	//Node Name
	private static final String TAG_TITLE = "title";
	private static final String TAG_IMAGE = "images";
	private static final String TAG_ORIGINAL = "original";
	private static final String TAG_DATA = "data";
	
	private static final String TAG_COUNT_PAGE = "count_page";
	private static final String TAG_COUNT_TOTAL = "count_total";
	
	private static final String TAG_ATTACHMENT = "attachment";
	private static final String TAG_URL = "url";
	
	/**
	 * Runs getData at once with the given text, so each search needs a new instance.
	 */
	public SearchJSON(String search){
		this.getData(search);
	}

	public void getData(String search) {
		// Appends to the instance url, so a second call on the same object extends the previous
		// URL. For example, "api/search/" plus "a" and then "b" gives "api/search/ab". The text is
		// encoded, so spaces, slashes and query characters stay in its one path segment.
		url += Uri.encode(search);
        // Creating JSON Parser instance
        JSONParser jParser = new JSONParser();
 
        // getting JSON string from URL
        JSONObject json = jParser.getJSONFromUrl(url);
        
		try {
			
			// A null response gives empty arrays rather than null ones.
			if(json != null){
				//Getting Array named "data" from that object
				data = json.getJSONArray(TAG_DATA);
	 
	            //Menampung arrCt sebanyak data
	            arrCt = new String[data.length()];
	            arrImgCt = new String[data.length()];
	            arrLinkCt = new String[data.length()];
	            arrDetailCatalogue = new DetailCatalogueObj[data.length()];
	            
	            //Looping data di JSON
	            for (int i = 0; i < data.length(); i++) {
	            	
	            	//Single Object Catalogue
	                JSONObject c = data.getJSONObject(i);
	                
	                //Catalogue Title, Images JSONArray
	                String title = c.getString(TAG_TITLE);
	                // A result whose 'images' array is empty gets no cover URL, so the placeholder
	                // shows, and the loop goes on.
	                JSONArray image = c.getJSONArray(TAG_IMAGE);
	                
	                //Catalogue Image First Index
	                String original = image.length() > 0 ? image.getJSONObject(0).getString(TAG_ORIGINAL) : "";
	                DetailCatalogueObj dco = new DetailCatalogueObj();
	                
	                //List Image Catalogue
	                ArrayList<String> listImgCt = new ArrayList<String>();
	                
	                // arrImgCt keeps only the first image, but this list keeps every image in
	                // order.
	                for (int j = 0; j < image.length(); j++){
	                	listImgCt.add(image.getJSONObject(j).getString(TAG_ORIGINAL));
	                }
	                
	                //Catalogue Attachment JSONObject
	                JSONObject attachment = c.getJSONObject(TAG_ATTACHMENT);
	                
	                //Catalogue Attachment URL
	                String url_attachment = attachment.getString(TAG_URL);
	                
	                dco.setLinkDownload(url_attachment);
	                dco.setListImgCt(listImgCt);
	                
	                //Add data into array
	                arrCt[i] = title;
	                arrImgCt[i] = original;
	                arrLinkCt[i] = url_attachment;
	                arrDetailCatalogue[i] = dco;
	            }
			} else{
				arrCt = new String[]{};
	            arrImgCt = new String[]{};
	            arrLinkCt = new String[]{};
	            arrDetailCatalogue = new DetailCatalogueObj[]{};
			}
		} catch (JSONException e) {
			// After an exception the arrays may be unassigned, or may hold null slots from the
			// failing result onward.
			e.printStackTrace();
		}
		
	}

	public String[] getArrCt() {
		return arrCt;
	}

	public void setArrCt(String[] arrCt) {
		this.arrCt = arrCt;
	}

	public String[] getArrImgCt() {
		return arrImgCt;
	}

	public void setArrImgCt(String[] arrImgCt) {
		this.arrImgCt = arrImgCt;
	}

	public String[] getArrLinkCt() {
		return arrLinkCt;
	}

	public void setArrLinkCt(String[] arrLinkCt) {
		this.arrLinkCt = arrLinkCt;
	}

	public DetailCatalogueObj[] getArrDetailCatalogue() {
		return arrDetailCatalogue;
	}

	public void setArrDetailCatalogue(DetailCatalogueObj[] arrDetailCatalogue) {
		this.arrDetailCatalogue = arrDetailCatalogue;
	}
	
	
}
