/*
 * Lists shopping categories from ShoppingCategoryObj records, showing each name and its item
 * total, and hands every row action back to the ShoppingList it was built with. The edit, delete
 * and add-stuff buttons and a tap on the row itself call sl with the category's autocatid, plus
 * its name for delete and show. Rows are recycled through a ViewHolder tag, so the listeners are
 * set again on each bind.
 */
package com.garreza.toserbayogya.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garreza.toserbayogya.main.R;
import com.garreza.toserbayogya.main.ShoppingList;
import com.garreza.toserbayogya.sqlite.ShoppingCategoryObj;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<ShoppingCategoryObj> listCat;
	
	private ShoppingList sl;
	
	public CategoryAdapter(Activity activity, ArrayList<ShoppingCategoryObj> listCat, ShoppingList sl)
	{
		this.listCat = listCat;
		this.sl = sl;
		this.activity = activity;
	}
	
	public static class ViewHolder {
		public TextView txtNama;
		public TextView txtJumlah;
		public ImageButton btnEdit;
		public ImageButton btnDelete;
		public ImageButton btnFav;
	}

	@Override
	public int getCount() {
		return listCat.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the position as text rather than a list element; getItemId below reports 0 for
		// every row.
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

			convertView = inflator.inflate(R.layout.content_category, null);
			
			view.txtNama = (TextView) convertView.findViewById(R.id.grid_category_nama);
			view.txtJumlah = (TextView) convertView.findViewById(R.id.grid_category_item);
			view.btnEdit = (ImageButton) convertView.findViewById(R.id.btn_edit_category);
			view.btnDelete = (ImageButton) convertView.findViewById(R.id.btn_delete_category);
			view.btnFav = (ImageButton) convertView.findViewById(R.id.btn_addstuff_category);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}

		view.txtNama.setText(listCat.get(position).getCatname() + "");
		// A total of 4 shows as "4 Item"; the suffix is the same for any count.
		view.txtJumlah.setText(listCat.get(position).getTotal() + " Item");
		
		// The listeners capture pos and read listCat only when clicked, so they act on whatever
		// object sits at that index at click time, not necessarily the one shown when the row was
		// bound.
		final int pos = position;
		
		// Replacing the listeners on every bind keeps a recycled row from acting on the position
		// it showed before.
		view.btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is passed as a string here, while deleteCategory and showStuff take it as
				// getAutocatid returns it.
				sl.editNameCategory(listCat.get(pos).getAutocatid() + "");
				Log.v("CategoryAdapter", "Edit ke: " + pos);
			}
		});
		
		view.btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sl.deleteCategory(listCat.get(pos).getAutocatid(), listCat.get(pos).getCatname());
				Log.v("CategoryAdapter", "Delete ke: " + pos);
			}
		});
		
		view.btnFav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sl.showStuff(v, listCat.get(pos).getAutocatid(), listCat.get(pos).getCatname());
				Log.v("CategoryAdapter", "Fav ke: " + pos);
			}
		});
		
		// Tapping anywhere else on the row does the same as the add-stuff button, passing the
		// tapped row view to showStuff.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("CategoryAdapter", "Item ke: " + pos);
				sl.showStuff(v, listCat.get(pos).getAutocatid(), listCat.get(pos).getCatname());
			}
		});

		return convertView;
	}
}
