/*
 * Feeds a catalogue grid from parallel lists: listCt gives each cell its name and listBitmap its
 * image, so getCount follows listCt and every shown position needs a bitmap already in listBitmap.
 * ConvertImages fills listBitmap off the UI thread from the URLs in listImgCt. It then writes the
 * results into the ImageViews that getView recorded in the views map. Cells are recycled through a
 * ViewHolder stored as the view's tag, so the child views are looked up once per inflated cell.
 */
package com.garreza.toserbayogya.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.toserbayogya.main.R;
import com.garreza.toserbayogya.setting.DecodeBitmap;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogueAdapter extends BaseAdapter {
	private ArrayList<String> listCt;
	private ArrayList<String> listImgCt;
	private ArrayList<String> listLinkCt;
	private ArrayList<Bitmap> listBitmap;
	private ArrayList<ImageView> listiv;
	/**
	 * Maps a position to the ImageView last bound for it; because cells are recycled, one
	 * ImageView can be stored under several positions at once.
	 */
	private HashMap<Integer, ImageView> views;
	private Activity activity;
	
	ViewHolder holder;
	View rootView;
	
	String imageUrl;
	Resources resources;
	
	public CatalogueAdapter(Activity activity, ArrayList<String> listCt, ArrayList<String> listImgCt, ArrayList<String> listLinkCt, ArrayList<Bitmap> listBitmap)
	{
		this.listCt = listCt;
		this.listImgCt = listImgCt;
		this.listLinkCt = listLinkCt;
		this.activity = activity;
		views = new HashMap<Integer,ImageView>();	
		this.listBitmap = listBitmap;
		listiv = new ArrayList<ImageView>();
	}

	public static class ViewHolder {
		public TextView txtNama;
		public ImageView imgCt;
	}
	
	@Override
	public int getCount() {
		return listCt.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the position as text, e.g. "3" for position 3, not a list element; getItemId
		// below gives 0 for every row.
		return position + "";
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflator = activity.getLayoutInflater();

		ViewHolder view;
		// A null convertView means there is no cell to reuse, so a new layout is inflated and its
		// two child views cached in a ViewHolder tag; otherwise the tag from the earlier inflate
		// is reused.
		if (convertView == null) 
		{			
			view = new ViewHolder();

			convertView = inflator.inflate(R.layout.content_catalogue, null);
			
			view.txtNama = (TextView) convertView.findViewById(R.id.grid_cat_nama);
			view.imgCt = (ImageView) convertView.findViewById(R.id.grid_cat_img);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}
		// The ImageView now showing this position, for ConvertImages to fill.
		views.put(position, view.imgCt);

		view.txtNama.setText(listCt.get(position) + "");
		
		// listBitmap must already hold an entry at this position, or get throws
		// IndexOutOfBoundsException before the cell is returned.
		view.imgCt.setImageBitmap(listBitmap.get(position));
		
		return convertView;
	}
	
	  /**
	   * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the
	   * downloads never block drawing while the ImageView updates happen where views may be
	   * touched.
	   */
	  public class ConvertImages extends AsyncTask<String, Void, Bundle> {
	        protected Bundle doInBackground(String... args) {
	        	
	          // Adds one bitmap per URL in listImgCt order, so listBitmap index i matches URL i
	          // only if listBitmap was empty when the task started.
	          for (int i = 0 ; i < listImgCt.size(); i++)
	          {
	              Bitmap bmForeground = DecodeBitmap.getBitmapFromURL(listImgCt.get(i));
	              
	              if (bmForeground != null)
	              {
						// Each bitmap is scaled to 150 wide by 200 high without filtering; a null
						// download falls back to the bundled dummynews2 drawable, scaled to the
						// same size.
						bmForeground = Bitmap.createScaledBitmap(bmForeground, 150, 200, false);
  	              }
	              else 
	              {
		              Bitmap bmResources = BitmapFactory.decodeResource(activity.getResources(), R.drawable.dummynews2);
						bmForeground = Bitmap.createScaledBitmap(bmResources, 150, 200, false);
	              }
	              
	        	  listBitmap.add(bmForeground);
	        	  
	              }
	          return null;
	        }
	 
	        protected void onProgressUpdate(Integer... progress) {
	        }
	 
	        protected void onPostExecute(Bundle result) {
	            super.onPostExecute(result);
	            
	            for (int  i = 0; i < listImgCt.size(); i++)
	            {    
	            	// Positions the grid has not drawn yet have no ImageView.
	            	ImageView iv = views.get(i);            	
    				Log.v("i dieksekusi sebanyak","i dieksekusi sebanyak: "+ i);
	            	if (iv != null) iv.setImageBitmap(listBitmap.get(i));
	            }
	        }
	    }

	
	/**
	 * Downloads imageUrl on the calling thread and sets it, scaled to 150 by 200, on holder's
	 * image, or the dummynews2 drawable when the download returns null; imageUrl and holder must
	 * be assigned before this is called.
	 */
	public void tampilGambar()
	{
		Bitmap bmForeground = DecodeBitmap.getBitmapFromURL(imageUrl);
		if (bmForeground != null)
		{
			holder.imgCt.setImageBitmap(Bitmap.createScaledBitmap(bmForeground, 150, 200, false));
	  }
	else // If user has no internet, then set default image
	{
		bmForeground = BitmapFactory.decodeResource(activity.getResources(), R.drawable.dummynews2);
		holder.imgCt.setImageBitmap(Bitmap.createScaledBitmap(bmForeground, 150, 200, false));
	}					
	bmForeground.recycle();
		
	}		
}
