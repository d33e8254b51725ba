/*
 * Shows one image per cell for a catalogue detail grid, taking the count from listImgCt and each
 * picture from listBitmap at the same position. Cells are recycled through a ViewHolder tag that
 * holds the single ImageView.
 */
package com.garreza.toserbayogya.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garreza.toserbayogya.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailCatalogueAdapter extends BaseAdapter {
	private ArrayList<String> listImgCt;
	private ArrayList<Bitmap> listBitmap;
	private Activity activity;
	private HashMap<Integer, ImageView> views;

	
	public DetailCatalogueAdapter(Activity activity, ArrayList<String> listImgCt, ArrayList<Bitmap> listBitmap)
	{
		this.listImgCt = listImgCt;
		this.activity = activity;
		views = new HashMap<Integer,ImageView>();	
		this.listBitmap = listBitmap;
	}

	public static class ViewHolder {
			public ImageView imgCt;
	}
	
	@Override
	public int getCount() {
		// The count follows the URL list, so listBitmap must hold at least as many bitmaps as
		// listImgCt has URLs before the grid asks for those cells.
		return listImgCt.size();
	}

	@Override
	public String getItem(int position) {
		return position + "";
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflator = activity.getLayoutInflater();

		ViewHolder view;
		// With no cell to reuse a new layout is inflated and its ImageView cached in the tag; a
		// recycled cell gets its holder back from the tag.
		if (convertView == null) 
		{			
			view = new ViewHolder();

			convertView = inflator.inflate(R.layout.content_detail_catalogue, null);
			view.imgCt = (ImageView) convertView.findViewById(R.id.grid_detail_cat_img);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}
		
		view.imgCt.setImageBitmap(listBitmap.get(position));
		
		return convertView;
	}
}
