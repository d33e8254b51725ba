/*
 * Shows a list or grid of tips, each row holding a title string and a bitmap, and reuses inflated
 * content_tips rows through a ViewHolder kept in each row's tag. The row count follows listTips,
 * and each row's bitmap is taken from listBitmap at the same position.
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

public class TipsAdapter extends BaseAdapter{
	private ArrayList<String> listTips;
	private ArrayList<String> listImg;
	private Activity activity;
	private ArrayList<Bitmap> listBitmap;
	
	public TipsAdapter(Activity activity, ArrayList<String> listTips,
			ArrayList<String> listImg, ArrayList<Bitmap> listBitmap) {
		super();
		this.listTips = listTips;
		this.listImg = listImg;
		this.activity = activity;
		this.listBitmap = listBitmap;
	}

	@Override
	public int getCount() {
		return listTips.size();
	}

	@Override
	public String getItem(int position) {
		return "" + position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public static class ViewHolder{//yang bakal ditamplilin dalam satu grid
		public TextView txtNama;
		public ImageView imgTips;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder view;
		LayoutInflater inflator = activity.getLayoutInflater();
		// Views are inflated and looked up only when there is no row to reuse; a recycled row gets
		// its holder back from the tag.
		if(rowView == null){
			view = new ViewHolder();
			rowView = inflator.inflate(R.layout.content_tips, null);//pemetaan layout baru
			/**
			 * Mapping variabel yang ada di class ViewHolder ke setiap tampilan yang ada di layout content_tips
			 */
			view.txtNama = (TextView)rowView.findViewById(R.id.grid_tips_nama);
			view.imgTips = (ImageView)rowView.findViewById(R.id.grid_tips_img);
			rowView.setTag(view);
		}else{
			view = (ViewHolder)rowView.getTag();
		}
		
		view.txtNama.setText("" + listTips.get(position));
		// listBitmap is indexed by the tip's position, so a bitmap list shorter than listTips
		// makes ArrayList.get throw IndexOutOfBoundsException here.
		view.imgTips.setImageBitmap(listBitmap.get(position));
		
		return rowView;
	}

}
