/*
 * Builds a grid of menu images in which each listMenu entry is a drawable resource id, shown in
 * one ImageView per cell and reused through a ViewHolder tag.
 */
package com.garreza.toserbayogya.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garreza.toserbayogya.main.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	private ArrayList<Integer> listMenu;
	private Activity activity;
	
	public MenuAdapter(Activity activity, ArrayList<Integer> listMenu)
	{
		this.listMenu = listMenu;
		this.activity = activity;
	}

	public static class ViewHolder {
		public ImageView imgMenu;
	}
	
	@Override
	public int getCount() {
		return listMenu.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the position as text rather than the resource id; getItemId below gives 0 for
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
		// A fresh inflate caches the ImageView in the tag; a recycled cell takes it back from the
		// tag.
		if (convertView == null) 
		{			
			view = new ViewHolder();

			convertView = inflator.inflate(R.layout.content_homepage, null);
			view.imgMenu = (ImageView) convertView.findViewById(R.id.grid_menu_nama);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}
		
		
		// The Integer is unboxed to a resource id, and setImageResource loads that drawable on the
		// UI thread at each bind.
		view.imgMenu.setImageResource(listMenu.get(position));
		
		return convertView;
	}
}
