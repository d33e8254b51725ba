/*
 * Shows one line of text per location string in listLoc, recycling cells through a ViewHolder tag
 * that caches the TextView.
 */
package com.garreza.toserbayogya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garreza.toserbayogya.main.R;

import java.util.ArrayList;

public class LocAdapter extends BaseAdapter {
	private ArrayList<String> listLoc;
	private Activity activity;
	
	public LocAdapter(Activity activity, ArrayList<String> listLoc)
	{
		this.listLoc = listLoc;
		this.activity = activity;
	}
	
	public static class ViewHolder {
		public TextView txtNama;
	}

	@Override
	public int getCount() {
		return listLoc.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the position as text, e.g. "0" for the first row; getItemId below gives 0 for
		// every row.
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
		// Inflates a new cell only when none is offered for reuse; otherwise the holder saved in
		// the tag supplies the TextView.
		if (convertView == null) 
		{			
			view = new ViewHolder();
			convertView = inflator.inflate(R.layout.content_location, null);
			view.txtNama = (TextView) convertView.findViewById(R.id.grid_loc_nama);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}

		// Appending "" shows a null entry as the text "null" instead of passing null.
		view.txtNama.setText(listLoc.get(position) + "");
		return convertView;
	}
}
