/*
 * Lists the stored favourite items in a grid and lets them be removed or copied into a shopping
 * category, queuing matching sync requests through Config. onCreate opens
 * ShoppingFavoriteDataSource and binds a FavoriteAdapter that is also given this activity; the
 * source stays open while the screen is in use. The navigation paths handled here (home, create
 * account, Back and both menu items) each close it before finish. Removing a favourite deletes the
 * row, appends a pending request and reloads the whole list. The catid and catname extras are kept
 * only to hand back to StuffList on Back, and the sign-in button shares the static
 * ToserbaYogyaActivity.islogin flag with other screens.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.toserbayogya.adapter.FavoriteAdapter;
import com.garreza.toserbayogya.setting.Config;
import com.garreza.toserbayogya.sqlite.ShoppingCategoryDataSource;
import com.garreza.toserbayogya.sqlite.ShoppingCategoryObj;
import com.garreza.toserbayogya.sqlite.ShoppingFavoriteDataSource;
import com.garreza.toserbayogya.sqlite.ShoppingFavoriteObj;
import com.garreza.toserbayogya.sqlite.ShoppingListDataSource;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteList extends Activity{

	private ArrayList<String> listFav;
	
	String[] arrFav;
	GridView gridView;
	FavoriteAdapter mAdapter;
	ArrayList<ShoppingFavoriteObj> values;
	ImageButton img_home;
	Button btn_login;
	public Config c;
	String nama, password;
	Setting s;
	public ShoppingFavoriteDataSource datasource;
	RelativeLayout mainLayout;
	View vwTop;
	int autocatid = 0;
	String judul = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		c = new Config();
		s = new Setting();
		gridView = (GridView) findViewById(R.id.gridViewFav);
		
		Bundle bundel = getIntent().getExtras();

		// Both extras are required: the cast result unboxes into an int field, so an absent catid
		// fails here.
		autocatid = (Integer) bundel.get("catid");
		judul = (String) bundel.get("catname");
		
		mainLayout = (RelativeLayout)findViewById(R.id.layoFav);
		vwTop = getLayoutInflater().inflate(R.layout.topbar_login, mainLayout, false);
        mainLayout.addView(vwTop);
        img_home = (ImageButton) findViewById(R.id.btn_home);
		img_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(v.getContext(),ToserbaYogyaActivity.class);
				startActivityForResult(it, 0);
				datasource.close();
				finish();
			}
		});
		
		btn_login = (Button)findViewById(R.id.btn_login);
		if(ToserbaYogyaActivity.islogin){
			btn_login.setText("Sign Out");
		}else{
			btn_login.setText("Sign In");
		}
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ToserbaYogyaActivity.islogin){
					s.fungsiLogout("","");
					ToserbaYogyaActivity.islogin = false;
					btn_login.setText("Sign In");
				}else{
					dialogBoxLogin();
				}
			}
		});
		
		datasource = new ShoppingFavoriteDataSource(this);
        datasource.open();
		
        // Read once here and again after each removal through refreshList.
        values = (ArrayList<ShoppingFavoriteObj>) datasource.getAllFavorite();
		
		mAdapter = new FavoriteAdapter(this,values,this);
		gridView.setAdapter(mAdapter);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	public void refreshList(){
		values = (ArrayList<ShoppingFavoriteObj>) datasource.getAllFavorite();
		
		// A fresh adapter is built over the new query result rather than updating the old one.
		mAdapter = new FavoriteAdapter(this,values,this);
		gridView.setAdapter(mAdapter);
	}
	
	public void dialogBoxLogin(){	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Sign In to your account to synchronise your shopping list data.");
		
		LayoutInflater inflater = getLayoutInflater();
		View passView = inflater.inflate(R.layout.view_login, null);
		
		builder.setView(passView);
		
		final EditText txt_email = (EditText)passView.findViewById(R.id.username);
		final EditText txt_password = (EditText)passView.findViewById(R.id.password);
		
		builder.setPositiveButton("Sign In", new OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				nama = txt_email.getText().toString();
	        	password = txt_password.getText().toString();
				
				if(s.fungsiLogin(nama, password)){
					Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();
					btn_login.setText("Sign Out");
					ToserbaYogyaActivity.islogin = true;
				}
				else
					Toast.makeText(getApplicationContext(), "Login failed.. Try again...", Toast.LENGTH_LONG).show();
			}
		});
		
		builder.setNegativeButton("Create", new OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				createAccount();
			}
		});
		
		builder.show();		
	}
	
	public void createAccount(){
		Intent in = new Intent(getApplicationContext(), web.class);
		Bundle myBundle = new Bundle();
		myBundle.putString("myKey", Setting.url);
		in.putExtras(myBundle);
		startActivityForResult(in,0);
		datasource.close();
		finish();
	}
	
	/**
	 * Takes the favourite's row id; after the local delete, one more request is queued so the
	 * server learns the favourite flag is now 0.
	 */
	public void removeFav(int autofavid){
    	datasource.deleteFavorite(autofavid+"");
		JSONObject jo = c.getPost();
		try {
			// An empty resource means nothing is queued yet, so a single request is saved;
			// otherwise each part is appended after a semicolon. Example: queued shopping_list,
			// create, name=Milk with id 7 becomes shopping_list;favourite, create;update,
			// name=Milk;slid=7&favourite=0.
			if(jo.getString("resource").equals(""))	
				c.savePost("favourite", "update", "slid="+autofavid+"&favourite=0");
			else
				c.savePost(jo.getString("resource")+";favourite", jo.getString("action")+";update", jo.getString("content")+";slid="+autofavid+"&favourite=0");
		} catch (JSONException e) {
			// A JSON or IO error is only logged; the local delete stands and the list still
			// refreshes.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		refreshList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back returns to StuffList with the category id and name this screen was opened with.
			Intent myIntent = new Intent(getApplicationContext(),StuffList.class);
			myIntent.putExtra("catid", autocatid);
	        myIntent.putExtra("catname", judul);
			startActivityForResult(myIntent, 0);
			datasource.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.custom_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.btn_setting:
			Intent it = new Intent (this,Setting.class);
			startActivityForResult(it, 0);
			datasource.close();
			finish();
			
			break;
		case R.id.btn_about:
			Intent it2 = new Intent (this,About.class);
			startActivityForResult(it2, 0);
			datasource.close();
			finish();
			
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Copies the given favourite's fields into a category picked from a list dialog.
	 */
	public void showDialogAddToCat(final ShoppingFavoriteObj sfo){
		ShoppingCategoryDataSource scds = new ShoppingCategoryDataSource(this);
		scds.open();
		final ShoppingListDataSource slds = new ShoppingListDataSource(this);
		
		ArrayList<ShoppingCategoryObj> tmpsc = (ArrayList<ShoppingCategoryObj>) scds.getAllCategory();
		// Names and ids are copied into parallel arrays so the dialog's item index maps to a
		// category id; this local autocatid hides the field of the same name.
		final String[] namacat = new String[tmpsc.size()];
		final int[] autocatid = new int[tmpsc.size()];
		for (int i = 0; i < namacat.length; i++) {
			namacat[i] = tmpsc.get(i).getCatname();
			autocatid[i] = tmpsc.get(i).getAutocatid();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose category");
		builder.setItems(namacat, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The list source is opened and closed within each click, unlike the category
				// source.
				slds.open();
				// A false result from addStuffToCat takes the branch that queues sync requests and
				// reports success; a true one moves on to trying addDeletedStuffToCat.
				if(!slds.addStuffToCat(0,autocatid[item],sfo.getFavname(),sfo.getPrice(),
						sfo.getCurrency(),sfo.getAmount(),sfo.getUnit(),
						sfo.getDetail(),sfo.getPurchased(),sfo.getFavourite())){
					JSONObject jo = c.getPost();
					try {
						if(jo.getString("resource").equals(""))	
							c.savePost("shopping_list", "create", "name="+sfo.getFavname());
						else
							c.savePost(jo.getString("resource")+";shopping_list", jo.getString("action")+";create", jo.getString("content")+";name="+sfo.getFavname());
						// The queue is re-read so the update request is appended after the create
						// just saved; its id comes from looking up the new list row by name.
						jo = c.getPost();
						c.savePost(jo.getString("resource")+";shopping_list", jo.getString("action")+";update", jo.getString("content")+";slid="+slds.getSLOByName(sfo.getFavname()).getAutolistid());
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Toast.makeText(getApplicationContext(), "Stuff added to Category", Toast.LENGTH_SHORT).show();
				}else if(slds.addDeletedStuffToCat(0,autocatid[item],sfo.getFavname(),sfo.getPrice(),
						sfo.getCurrency(),sfo.getAmount(),sfo.getUnit(),
						sfo.getDetail(),sfo.getPurchased(),sfo.getFavourite())){
					Toast.makeText(getApplicationContext(), "Stuff added to Category", Toast.LENGTH_SHORT).show();
				}else{
					// Reached when addStuffToCat returns true and addDeletedStuffToCat returns
					// false.
					Toast.makeText(getApplicationContext(), "Stuff already exist", Toast.LENGTH_SHORT).show();
				}
				slds.close();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
		// The category source can be closed here because the click handler only uses the copied
		// arrays.
		scds.close();
	}
}
