/*
 * Binds shopping-list items to the rows of a list or grid view, one row per ShoppingListObj.
 * Inflated rows are reused through a ViewHolder kept in each row's tag. Each row shows the item's
 * name, an amount and total line, a purchased checkbox that strikes the name through, and a
 * favourite button whose icon follows the stored flag. Clicks go back to the StuffList held in sl.
 * The favourite and checkbox handlers change its data sources, add a sync request to the post held
 * by sl.c, and then call sl.refreshList().
 */
package com.garreza.toserbayogya.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garreza.toserbayogya.main.R;
import com.garreza.toserbayogya.main.StuffList;
import com.garreza.toserbayogya.sqlite.ShoppingFavoriteObj;
import com.garreza.toserbayogya.sqlite.ShoppingListObj;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StuffAdapter extends BaseAdapter{
	private Activity activity;
	/**
	 * Backing list, read by position both when a row is bound and when it is clicked; the
	 * constructor keeps the caller's reference rather than a copy.
	 */
	private ArrayList<ShoppingListObj> listStuff;
	/**
	 * Owning screen; it supplies the data sources (datasource, fdatasource), the post store c, and
	 * the delete, detail and refresh actions that the row handlers call.
	 */
	private StuffList sl;
	
	public StuffAdapter(Activity activity, ArrayList<ShoppingListObj> listStuff,
			StuffList sl) {
		super();
		this.listStuff = listStuff;
		this.sl = sl;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return listStuff.size();
	}

	@Override
	public String getItem(int position) {
		return "" + position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Holds a row's child views so a recycled row skips the findViewById lookups; one holder is
	 * stored as the tag of each inflated row.
	 */
	public static class ViewHolder{//yang bakal ditamplilin dalam satu grid
		public TextView txtNama, txtJumlah;
		public CheckBox cbStuff;
		public ImageButton btnDel;
		public ImageButton btnFav;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder view;
		LayoutInflater inflator = activity.getLayoutInflater();
		// A null convertView means there is no row to recycle, so content_stuff is inflated and
		// its views cached; otherwise the holder saved in the tag is reused.
		if(rowView == null){
			view = new ViewHolder();
			rowView = inflator.inflate(R.layout.content_stuff, null);//pemetaan layout baru
			/**
			 * Mapping variabel yang ada di class ViewHolder ke setiap tampilan yang ada di layout content_stuff
			 */
			view.cbStuff = (CheckBox)rowView.findViewById(R.id.check_stuff);
			view.txtNama = (TextView)rowView.findViewById(R.id.grid_stuff_nama);
			view.txtJumlah = (TextView)rowView.findViewById(R.id.grid_stuff_item);
			view.btnDel = (ImageButton)rowView.findViewById(R.id.btn_delete_stuff);
			view.btnFav = (ImageButton)rowView.findViewById(R.id.btn_favorite_Stuff);
			rowView.setTag(view);
		}else{
			view = (ViewHolder)rowView.getTag();
		}
		
		view.txtNama.setText("" + listStuff.get(position).getName());
		
		// A zero or negative amount leaves the line blank; otherwise it shows amount, unit,
		// currency and price times amount, e.g. amount 2 at price 5000 gives a total of 10000.
		if(listStuff.get(position).getAmount()>0){
			view.txtJumlah.setText(listStuff.get(position).getAmount()+" "+listStuff.get(position).getUnit()+"     "
					+listStuff.get(position).getCurrency()+" "
					+(listStuff.get(position).getPrice()*listStuff.get(position).getAmount()));
		}else{
			view.txtJumlah.setText("");
		}
		
		// Both branches are needed because a recycled row keeps the paint flags of the item it
		// showed before: OR adds the strike-through bit, and AND with its inverse clears only that
		// bit.
		if(listStuff.get(position).getPurchased() == 1){
			view.cbStuff.setChecked(true);
			view.txtNama.setPaintFlags(view.txtNama.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			view.cbStuff.setChecked(false);
			view.txtNama.setPaintFlags(view.txtNama.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		// Only a favourite value of 1 shows the added icon; any other value shows the unadded one.
		if(listStuff.get(position).getFavourite()==1){
			view.btnFav.setImageResource(R.drawable.btn_add_fav);
		}else{
			view.btnFav.setImageResource(R.drawable.unaddtofavorite);
		}
		
		// The listeners are replaced on every bind so that they act on this position, not on the
		// one the recycled row showed before.
		final int pos = position;
		//Apabila tombol hapus ditekan
		view.btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletion is left to StuffList, which gets the item's list id and category id;
				// this handler does not refresh the rows itself.
				sl.deleteStuff(listStuff.get(pos).getAutolistid(),listStuff.get(pos).getCatid());
				Log.v("StuffAdapter", "Delete ke: "+pos);
			}
		});
		
		view.btnFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(listStuff.get(pos).getFavourite()==1){
					// The favourite row is looked up through the list id and deleted by its favid,
					// which is that list id.
					ShoppingFavoriteObj sfo = sl.fdatasource.getFavoriteBySlid(listStuff.get(pos).getAutolistid());
					sl.fdatasource.deleteFavorite(""+sfo.getFavid());
					// The pending post is extended rather than replaced: if its resource is empty
					// a fresh update is saved, otherwise resource, action and content each get the
					// new entry after a ';', e.g. resource "shopping_list" becomes
					// "shopping_list;favourite"; errors are printed and the refresh still runs.
					JSONObject jo = sl.c.getPost();
					try {
						if(jo.getString("resource").equals("")){
							sl.c.savePost("favourite",
									"update",
									"slid="+sfo.getFavid()
									+"&favourite="+0);
						}else{
							sl.c.savePost(jo.getString("resource")+";favourite",
									jo.getString("action")+";update",
									jo.getString("content")+";slid="+sfo.getFavid()
									+"&favourite="+0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					sl.refreshList();
				}else{
					// Adding copies every field of the item into a new favourite row, then queues
					// favourite=1 for this list id in the same way as removal.
					sl.fdatasource.createFavorite(
							listStuff.get(pos).getAutolistid(),
							listStuff.get(pos).getCatid(),
							listStuff.get(pos).getName(),
							listStuff.get(pos).getPrice(),
							listStuff.get(pos).getCurrency(),
							listStuff.get(pos).getAmount(),
							listStuff.get(pos).getUnit(),
							listStuff.get(pos).getDetail(),
							listStuff.get(pos).getPurchased(), 
							listStuff.get(pos).getFavourite());
					JSONObject jo = sl.c.getPost();
					try {
						if(jo.getString("resource").equals("")){
							sl.c.savePost("favourite",
									"update",
									"slid="+listStuff.get(pos).getAutolistid()
									+"&favourite="+1);
						}else{
							sl.c.savePost(jo.getString("resource")+";favourite",
									jo.getString("action")+";update",
									jo.getString("content")+";slid="+listStuff.get(pos).getAutolistid()
									+"&favourite="+1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					sl.refreshList();
				}
				Log.v("StuffAdapter", "Favorite ke: "+pos);
			}
		});
		
		// Captured once at bind time from the stored purchased flag, so a click acts on that
		// stored state: checked items are set to 0 and unchecked items to 1, whatever the checkbox
		// shows after the click.
		final boolean check = view.cbStuff.isChecked();//dijadikan final atau kudu konstan karena dia di-pake di method onclick
		//Apabila check box ditekan
		view.cbStuff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(check){
					sl.datasource.updatePurchased(0, ""+listStuff.get(pos).getAutolistid());
					JSONObject jo = sl.c.getPost();
					try {
						if(jo.getString("resource").equals("")){
							// The un-purchase request carries only slid, with no purchased field,
							// while the purchase request below adds purchased=1.
							sl.c.savePost("shopping_list",
									"update",
									"slid="+listStuff.get(pos).getAutolistid());
						}else{
							sl.c.savePost(jo.getString("resource")+";shopping_list",
									jo.getString("action")+";update",
									jo.getString("content")+";slid="+listStuff.get(pos).getAutolistid());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					sl.datasource.updatePurchased(1, ""+listStuff.get(pos).getAutolistid());
					JSONObject jo = sl.c.getPost();
					try {
						if(jo.getString("resource").equals("")){
							sl.c.savePost("shopping_list",
									"update",
									"slid="+listStuff.get(pos).getAutolistid()+"&purchased=1");
						}else{
							sl.c.savePost(jo.getString("resource")+";shopping_list",
									jo.getString("action")+";update",
									jo.getString("content")+";slid="+listStuff.get(pos).getAutolistid()+"&purchased=1");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs after both branches, whether or not the sync post was saved.
				sl.refreshList();
			}
		});
		
		//tampilin item yang diklik	
		rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("StuffAdapter", "Item ke: "+pos);
				// Opens the item's detail through StuffList, passing the clicked row view and the
				// item's list id.
				sl.detailStuff(v, listStuff.get(pos).getAutolistid());
			}
		});
		return rowView;
	}

}
