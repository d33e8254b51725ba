/*
 * Binds news cells, each a title from listNews and a bitmap from listBitmap at the same position.
 * getCount follows listNews, so listBitmap needs an entry at every index below its size. Cells are
 * recycled through a ViewHolder tag holding the TextView and ImageView.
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

public class NewsAdapter extends BaseAdapter {
	private ArrayList<String> listNews;
	private ArrayList<String> listImg;
	private ArrayList<Bitmap> listBitmap;
	private Activity activity;
	
	Bitmap bmForeground;
	
	public NewsAdapter(Activity activity, ArrayList<String> listNews, ArrayList<String> listImg, ArrayList<Bitmap> listBitmap)
	{
		this.listNews = listNews;
		this.listImg = listImg;
		this.activity = activity;
		this.listBitmap = listBitmap;
	}
	
	public static class ViewHolder {
		public TextView txtNama;
		public ImageView imgNews;
	}

	@Override
	public int getCount() {
		return listNews.size();
	}

	@Override
	public Object getItem(int position) {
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
		// Inflates a new cell only when none is offered for reuse, caching both child views in the
		// tag.
		if (convertView == null) 
		{			
			view = new ViewHolder();

			convertView = inflator.inflate(R.layout.content_news, null);			

			view.txtNama = (TextView) convertView.findViewById(R.id.grid_news_nama);
			view.imgNews = (ImageView) convertView.findViewById(R.id.grid_news_img);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}
		
		
		view.txtNama.setText(listNews.get(position) + "");
		// No loading happens here; the bitmap must already be decoded into listBitmap before this
		// cell is bound.
		view.imgNews.setImageBitmap(listBitmap.get(position));

		return convertView;
	}
}
