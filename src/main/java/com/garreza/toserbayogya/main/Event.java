/*
 * Shows a grid of events loaded from a remote source, with a top bar holding a home button and a
 * sign-in toggle; tapping an event opens its page in EventsWebView. onCreate attaches an empty
 * adapter and, when a network is up, starts SetContentAdapter on a worker thread. That loader
 * fills four parallel lists of names, dates, image addresses and links, plus a list of scaled
 * bitmaps. When its loop ends it builds a new EventAdapter over those lists and publishes once
 * more, and onProgressUpdate then attaches that adapter to the grid on the UI thread. Sign-in
 * state lives in the static ToserbaYogyaActivity.islogin flag, which is read here to label the
 * button and written on sign-in and sign-out.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.toserbayogya.adapter.EventAdapter;
import com.garreza.toserbayogya.json.EventJSON;
import com.garreza.toserbayogya.setting.DecodeBitmap;

import java.util.ArrayList;

public class Event extends Activity{
	
	/**
	 * Parallel lists: index i of each of the five lists describes the same event, and a grid
	 * position is used directly as that index.
	 */
	private ArrayList<String> listEvt;
	private ArrayList<String> listTgl;
	private ArrayList<String> listImg;
	private ArrayList<String> listUrl;
	private ArrayList<Bitmap> listBitmap;
	
	String[] arrEvt;
	String[] arrTgl;
	String[] arrImg;
	String[] arrUrl;
	GridView gridView;
	EventAdapter mAdapter;
	ImageButton img_home;
	Button btn_login;
	String nama, password;
	Setting s;
	RelativeLayout mainLayout;
	View vwTop;
	/**
	 * Handle of the running loader; it is only assigned when a network was found, so scajalan
	 * guards every cancel call.
	 */
	SetContentAdapter sca;
	boolean scajalan = false;
	/**
	 * Set by the loader after its last item; until then each progress update only shows the
	 * loading toast and leaves the grid's adapter alone.
	 */
	boolean on_complete = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event);
		
		gridView = (GridView) findViewById(R.id.gridViewEvent);
		s = new Setting();
		
		mainLayout = (RelativeLayout)findViewById(R.id.layoEvent);
		vwTop = getLayoutInflater().inflate(R.layout.topbar_login, mainLayout, false);
        mainLayout.addView(vwTop);
        img_home = (ImageButton) findViewById(R.id.btn_home);
		img_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(v.getContext(),ToserbaYogyaActivity.class);
				startActivityForResult(it, 0);
				finish();
			}
		});
		
		btn_login = (Button)findViewById(R.id.btn_login);
		// The label follows the shared sign-in flag when the screen is created; the click handler
		// below flips both the flag and the label.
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
		
		listEvt = new ArrayList<String>();
		listTgl = new ArrayList<String>();
		listImg = new ArrayList<String>();
		listUrl = new ArrayList<String>();
		listBitmap = new ArrayList<Bitmap>(); //DECODE BITMAP IN EVENTS
		// The grid starts over lists of its own; the loader fills these lists off the UI thread and
		// the grid gets them only through the adapter attached when the load ends.
		mAdapter = new EventAdapter(this,new ArrayList<String>(),new ArrayList<String>(),new ArrayList<String>(),new ArrayList<Bitmap>());
		gridView.setAdapter(mAdapter);
		
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int posisi, long arg3) {
				// Positions line up with listUrl because the grid only receives the loaded
				// adapter, which is built over these same lists.
				String link = listUrl.get(posisi);
				
				Intent myIntent = new Intent(getApplicationContext(),EventsWebView.class);
				myIntent.putExtra("link", link);
				startActivityForResult(myIntent, 0);
				finish();
			}
		});
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Without a network no loader starts, scajalan stays false and the grid keeps its empty
		// adapter.
		if (isNetworkConnected()) {
			//set content with async task
			sca = (SetContentAdapter) new SetContentAdapter().execute("");
			scajalan = true;
			Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
			
		} else {
			Toast.makeText(getApplicationContext(), "No internet connection..", Toast.LENGTH_LONG).show();
		}
	}
	
	public void createAccount(){
		Intent in = new Intent(getApplicationContext(), web.class);	
		Bundle myBundle = new Bundle();
		myBundle.putString("myKey", Setting.url);
		in.putExtras(myBundle);
		startActivityForResult(in,0);
		finish();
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
				
				// Only a true login result flips the shared flag and relabels the button; a failed
				// one leaves both unchanged.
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// sca is null unless the load was started, hence the flag check before cancelling.
			if(scajalan){
				sca.cancel(true);
			}
			Intent myIntent = new Intent(getApplicationContext(),ToserbaYogyaActivity.class);
			startActivityForResult(myIntent, 0);
			finish();
		}
		// The key event still goes to the superclass after this screen has been finished.
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline, as
		// does a network that is neither connected nor connecting.
		return ni != null && ni.isConnectedOrConnecting();
	}
	
	/**
	 * Synchronous form of the loader's fetch: it copies each returned event into the parallel
	 * lists and builds the adapter, but adds no bitmaps and does not attach the adapter to the
	 * grid.
	 */
	public void setAdapter(){
		
		EventJSON ej = new EventJSON();		
		arrEvt = ej.getArrEvt();
		arrImg = ej.getArrImg();
		arrTgl = ej.getArrTgl();
		arrUrl = ej.getArrUrl();
	
		// An empty name array is reported as the server being unreachable.
		if(arrEvt.length>0){
			for (int i = 0; i < arrEvt.length; i++) {
				listEvt.add(arrEvt[i]);
				listTgl.add(arrTgl[i]);
				listImg.add(arrImg[i]);
				listUrl.add(arrUrl[i]);
				
				Log.v("arrImg", "arrImg: "+arrImg[i]);
			}
			
			fillAdapter();
		}else{
			Toast.makeText(getApplicationContext(), "Can't connect to server...", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void fillAdapter(){
		// Replaces the field only; the grid shows the new adapter once onProgressUpdate attaches
		// it.
		mAdapter = new EventAdapter(this,listEvt,listTgl,listImg,listBitmap);
	}

	@Override
	protected void onDestroy() {
		// The loader stops whichever way the screen is left.
		if(scajalan)sca.cancel(true);
		super.onDestroy();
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
			finish();
			
			break;
		case R.id.btn_about:
			Intent it2 = new Intent (this,About.class);
			startActivityForResult(it2, 0);
			finish();
			
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Runs the event fetch and image downloads on a worker thread; the String argument is ignored
	 * and the Integer result is always null.
	 */
	private class SetContentAdapter extends AsyncTask<String, Integer, Integer>{

		@Override
		protected Integer doInBackground(String... arg0) {
			
			EventJSON ej = new EventJSON();		
			arrEvt = ej.getArrEvt();
			arrImg = ej.getArrImg();
			arrTgl = ej.getArrTgl();
			arrUrl = ej.getArrUrl();
		
			// With, say, three events the loop publishes three times, then once more after the
			// adapter is built, so four loading toasts are queued.
			if(arrEvt.length>0){
				for (int i = 0; i < arrEvt.length; i++) {
					
					// Cancellation is checked once per event; breaking out still falls through to
					// marking the load complete and building an adapter over the items added so
					// far.
					if (isCancelled()) {
						Log.v("break ga sih", "break ga sih");
						break;
					}
					
					listEvt.add(arrEvt[i]);
					listTgl.add(arrTgl[i]);
					listImg.add(arrImg[i]);
					listUrl.add(arrUrl[i]);
					
					Log.v("arrImg", "arrImg: "+arrImg[i]);
					
					// Published before the image is fetched, so this update's toast shows while
					// the download runs.
					publishProgress();
					
					Bitmap bmForeground = DecodeBitmap.getBitmapFromURL(arrImg[i]);
					if(bmForeground!=null){
						// Every image, whether downloaded or the placeholder, is scaled to 150 by
						// 200 pixels without filtering.
						bmForeground = Bitmap.createScaledBitmap(bmForeground, 150, 200, false);
					}else{
						// fall back to the placeholder image
						bmForeground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dummynews2), 150, 200, false);
					}
					
					listBitmap.add(bmForeground);
				}
				
				// The flag and the adapter must be set before the final publish, so the UI-thread
				// update that follows sees the complete adapter and attaches it.
				on_complete = true;
				fillAdapter();
				publishProgress();
			} else {
				// toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Event not exist...", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			 // Runs on the UI thread once for each publishProgress call, both those from the loop
			 // and the final one.
			 Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
			 
			 if(on_complete){
				gridView.setAdapter(mAdapter);
			 }
		 }

		@Override
		protected void onPostExecute(Integer result) {
			
		}
		
	}
}
