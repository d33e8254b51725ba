/*
 * Binds event cells: the name comes from listEvt, the date text from listTgl and the picture from
 * listBitmap, all read at the same position. getCount follows listEvt, so listTgl and listBitmap
 * need an entry at every index below its size. Cells are recycled through a ViewHolder tag caching
 * the three child views.
 */
package com.garreza.toserbayogya.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.toserbayogya.main.R;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {
	private ArrayList<String> listEvt;
	private ArrayList<String> listTgl;
	private ArrayList<String> listImg;
	private ArrayList<Bitmap> listBitmap;
	private Activity activity;
	
	public EventAdapter(Activity activity, ArrayList<String> listEvt, ArrayList<String> listTgl, ArrayList<String> listImg, ArrayList<Bitmap> listBitmap)
	{
		this.listEvt = listEvt;
		this.listTgl = listTgl;
		this.listImg = listImg;
		this.activity = activity;
		this.listBitmap = listBitmap;
	}
	
	public static class ViewHolder {
		public TextView txtNama;
		public TextView txtTgl;
		public ImageView imgEvt;
	}

	@Override
	public int getCount() {
		return listEvt.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the position as text rather than an event; getItemId below reports 0 for every
		// row.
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
		// A null convertView means a fresh inflate whose child views are cached in the tag;
		// otherwise the cached holder is reused.
		if (convertView == null) 
		{			
			view = new ViewHolder();
			
			convertView = inflator.inflate(R.layout.content_event, null);			

			view.txtNama = (TextView) convertView.findViewById(R.id.grid_event_nama);
			view.txtTgl = (TextView) convertView.findViewById(R.id.grid_event_tgl);
			view.imgEvt = (ImageView) convertView.findViewById(R.id.grid_event_img);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}
		
		// Appending "" turns a null entry into the text "null" rather than passing null to
		// setText.
		view.txtNama.setText(listEvt.get(position) + "");
		view.txtTgl.setText(listTgl.get(position) + "");
		view.imgEvt.setImageBitmap(listBitmap.get(position));
		
		return convertView;
	}
}
