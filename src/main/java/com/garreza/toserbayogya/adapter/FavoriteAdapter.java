/*
 * Lists favorites from ShoppingFavoriteObj records, each with a checked box and an add-to-stuff
 * button that call back into the FavoriteList fl. Clicking the box calls fl.removeFav with the
 * favorite's favid. The add-to-stuff button reloads the record from fl.datasource by autofavid and
 * passes it to fl.showDialogAddToCat. Rows are recycled through a ViewHolder tag, so the listeners
 * are reset on each bind.
 */
package com.garreza.toserbayogya.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garreza.toserbayogya.main.FavoriteList;
import com.garreza.toserbayogya.main.R;
import com.garreza.toserbayogya.sqlite.ShoppingFavoriteObj;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter
{
	private Activity activity;
	private FavoriteList fl;
	private ArrayList<ShoppingFavoriteObj> listFav;
	
	public FavoriteAdapter(Activity activity, ArrayList<ShoppingFavoriteObj> listFav, FavoriteList fl)
	{
		this.listFav = listFav;
		this.activity = activity;
		this.fl = fl;
	}

	public static class ViewHolder {
		public TextView txtNama;
		public CheckBox btnFav;
		public ImageButton btnAddToStuff;
	}
	
	@Override
	public int getCount() {
		return listFav.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator = activity.getLayoutInflater();

		ViewHolder view;
		if (convertView == null) 
		{			
			view = new ViewHolder();

			convertView = inflator.inflate(R.layout.content_favorite, null);			

			view.txtNama = (TextView) convertView.findViewById(R.id.grid_fav_nama);
			view.btnFav = (CheckBox) convertView.findViewById(R.id.btn_fav);
			view.btnAddToStuff= (ImageButton) convertView.findViewById(R.id.btn_addtostuff);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}
				
		view.txtNama.setText(listFav.get(position).getFavname() + "");
		// Forced checked on each bind, which also resets a recycled row whose box had been
		// toggled.
		view.btnFav.setChecked(true);
		
		final int pos = position;
		
		view.btnFav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keyed on getFavid, while the add-to-stuff handler looks the record up by
				// getAutofavid.
				fl.removeFav(listFav.get(pos).getFavid());		
				Log.v("FavoriteAdapter", "Remove Favorite ke: " + pos);
			}
		});
		
		view.btnAddToStuff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The record is fetched again from the datasource by autofavid rather than taken
				// from listFav, so the dialog gets the stored copy.
				ShoppingFavoriteObj sfo = fl.datasource.getFavoriteById(listFav.get(pos).getAutofavid());
				fl.showDialogAddToCat(sfo);
			}
		});
		
		return convertView;
	}
}
