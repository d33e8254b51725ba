/*
 * Shows a grid of tips fetched in the background, where each cell opens that tip's link in
 * TipsWebView. onCreate wires the top bar's home and sign-in/out buttons, whose state comes from
 * the static login flag in ToserbaYogyaActivity, and starts SetContentAdapter only when a network
 * is available. The task appends the title, image and link columns to parallel lists, then
 * downloads each image and scales it to 150x200, using a bundled placeholder when a download
 * fails. It then sets on_complete and builds a new adapter, which the UI-thread progress callback
 * attaches to the grid. Every navigation path starts the next activity and finishes this one.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.garreza.toserbayogya.adapter.TipsAdapter;
import com.garreza.toserbayogya.json.TipsJSON;
import com.garreza.toserbayogya.setting.DecodeBitmap;

import java.util.ArrayList;

public class Tips extends Activity {
	/**
	 * Raw columns from the latest TipsJSON fetch; arrImg and arrUrl are read at each index of
	 * arrTips.
	 */
	String [] arrTips,arrImg,arrUrl;
	TipsAdapter mAdapter;
	GridView gridView;
	/**
	 * Parallel lists, where index i of each list is the same tip; listBitmap gets its entry for i
	 * only after that image has been fetched and scaled.
	 */
	private ArrayList<String> listTips,listImg,listUrl;
	private ArrayList<Bitmap> listBitmap;
	RelativeLayout mainLayout;
	View vwTop;
	ImageButton img_home;
	Button btn_login;
	/**
	 * Used here only for its login and logout calls, created with new rather than started as an
	 * activity.
	 */
	Setting s;
	String nama,password;
	SetContentAdapter sca;
	/**
	 * Set only once the task has been started, so the back handler calls cancel only when sca is
	 * non-null.
	 */
	boolean scajalan=false;
	/**
	 * Written by the background task after the last image; onProgressUpdate reads it to decide
	 * whether to attach mAdapter to the grid.
	 */
	boolean on_complete=false;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.tips);
	        s=new Setting();
	        
	        gridView = (GridView) findViewById(R.id.gridViewTips);
	        mainLayout = (RelativeLayout) findViewById(R.id.layoTips);
			vwTop = getLayoutInflater().inflate(R.layout.topbar_login, mainLayout, false);
			mainLayout.addView(vwTop);  
	        img_home=(ImageButton)findViewById(R.id.btn_home);
			
			img_home.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View v) {
					Intent it=new Intent(v.getContext(), ToserbaYogyaActivity.class);
					startActivityForResult(it,0);
					finish();
				}
			});

			btn_login=(Button)findViewById(R.id.btn_login);
			// The label reflects the shared flag as it stands when this screen is created.
			if(ToserbaYogyaActivity.islogin==true)
			{
				btn_login.setText("Sign Out");
			}
			else{
				btn_login.setText("Sign In");
			}
			btn_login.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View v) {
					// Acts as a toggle: signed in means log out with empty values and clear the
					// flag, otherwise ask for credentials.
					if(ToserbaYogyaActivity.islogin==true){
						s.fungsiLogout("","");
						ToserbaYogyaActivity.islogin=false;
						btn_login.setText("Sign In");
					}else{
						dialogBoxLogin();
					}
				}
			});
			listTips=new ArrayList<String>();
			listImg=new ArrayList<String>();
			listUrl=new ArrayList<String>();
			listBitmap=new ArrayList<Bitmap>();

			
			// The adapter starts over empty lists of its own. The background task fills the fields'
			// lists, which reach the grid only through the adapter attached when the load ends.
			mAdapter=new TipsAdapter(this,new ArrayList<String>(),new ArrayList<String>(),new ArrayList<Bitmap>());
			
			gridView.setAdapter(mAdapter);
			
			gridView.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) {

					// The grid position indexes listUrl in the order the task appended links, so
					// cell 0 opens the first fetched link.
					String link;
					link=listUrl.get(position);
					
					Intent myIntent = new Intent(getApplicationContext(), TipsWebView.class);
					myIntent.putExtra("link", link);
					startActivityForResult(myIntent, 0);
					finish();          
				}
			});
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Without a network the task never runs, scajalan stays false and the grid keeps its
			// empty adapter.
			if(isNetworkConnected()){
				sca =(SetContentAdapter) new SetContentAdapter().execute("");
				scajalan=true;
				Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), "No internet connection..", Toast.LENGTH_LONG).show();
			}
	 }
	/**
	 * Returns false when there is no active network, and true for a network that is still
	 * connecting as well as a connected one.
	 */
	public boolean isNetworkConnected() {
		      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		      NetworkInfo ni = cm.getActiveNetworkInfo();
		      if (ni == null) {
		       // There are no active networks.
		            return false;
		      } else
		           	 return ni.isConnectedOrConnecting();
		    }
	/**
	 * Opens web with Setting.url under the key "myKey", which is the extra web reads.
	 */
	public void createAccount(){
		Intent in=new Intent(getApplicationContext(),web.class);
		Bundle myBundle = new Bundle();
		myBundle.putString("myKey", Setting.url);
		in.putExtras(myBundle);
		startActivityForResult(in,0);
		finish();
	}
	/**
	 * The positive button passes the typed values to fungsiLogin and, on true, sets the shared
	 * flag and relabels the button; the negative button leads to createAccount.
	 */
	public void dialogBoxLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Sign In to your account to synchronise your shopping list data.");
		LayoutInflater inflater = this.getLayoutInflater();
		final View passView=inflater.inflate(R.layout.view_login, null);
		builder.setView(passView);
		final EditText txt_email=(EditText)passView.findViewById(R.id.username);
		final EditText txt_password=(EditText)passView.findViewById(R.id.password);

		builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				nama=txt_email.getText().toString();
				password=txt_password.getText().toString();
				if(s.fungsiLogin(nama, password)){
					Toast.makeText(getApplicationContext(),"Processing..", Toast.LENGTH_SHORT).show();
					btn_login.setText("Sign Out");
					ToserbaYogyaActivity.islogin=true;
				}else{
					Toast.makeText(getApplicationContext(),"Login failed.. Try again...", Toast.LENGTH_LONG).show();
				}
			}
		});

		builder.setNegativeButton("Create", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				createAccount();
			}
		});
		builder.show();


	}
	
	/**
	 * Fetches and appends the same three columns as the task but no bitmaps, and replaces mAdapter
	 * without attaching it to the grid.
	 */
	public void setAdapter()
	    {

			TipsJSON ej=new TipsJSON();
			arrTips=ej.getArrTips();
			arrImg=ej.getArrImg();
			arrUrl=ej.getArrUrl();
			if(arrTips.length>0){
				for (int i = 0; i < arrTips.length; i++) {
			
					listTips.add(arrTips[i]);
					listImg.add(arrImg[i]);
					listUrl.add(arrUrl[i]);
					
				}
				mAdapter=new TipsAdapter(this,listTips,listImg,listBitmap);
			}else{
				Toast.makeText(getApplicationContext(), "Can't connect to server...", Toast.LENGTH_SHORT).show();
			}
	    }
	    
	/**
	 * Only rebuilds the adapter over the shared lists; the grid shows it once onProgressUpdate
	 * calls setAdapter.
	 */
	public void fillAdapter(){

				mAdapter=new TipsAdapter(this,listTips,listImg,listBitmap);
	 }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	// Stops a running load before leaving, so it does not keep downloading images for a
	    	// finished screen.
	    	if(scajalan){
	    		sca.cancel(true);
	    	}
	    	Intent myIntent = new Intent(getApplicationContext(), ToserbaYogyaActivity.class);
		    startActivityForResult(myIntent, 0);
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
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.btn_setting:{
	        	Intent it=new Intent(this, Setting.class);
				startActivityForResult(it,0);
				finish();
	            return true;
	        }
	        case R.id.btn_about:{
	        	Intent it=new Intent(this, About.class);
				startActivityForResult(it,0);
				finish();
	            return true;
	        }
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Runs the fetch and image downloads off the UI thread; its only UI work happens in
	 * onProgressUpdate and through runOnUiThread.
	 */
	private class SetContentAdapter extends AsyncTask<String, Integer, Integer> {
		
		@Override
		protected Integer doInBackground(String... arg0) {
            TipsJSON ej=new TipsJSON();
            arrTips=ej.getArrTips();
            arrImg=ej.getArrImg();
            arrUrl=ej.getArrUrl();
			Bitmap bmForeground=null;
			// With 3 tips the loop publishes progress 3 times, then once more after the loop,
			// giving 4 progress callbacks.
			if(arrTips.length>0){
				for (int i = 0; i < arrTips.length; i++) {
					listTips.add(arrTips[i]);
	                listImg.add(arrImg[i]);
					listUrl.add(arrUrl[i]);
					// Each item triggers a toast on the UI thread; the grid itself is not updated
					// per item.
					publishProgress();
					bmForeground = DecodeBitmap.getBitmapFromURL(arrImg[i]);
					
					if(bmForeground!=null){
						// Scales to exactly 150 by 200 pixels whatever the source aspect ratio,
						// with filtering turned off.
						bmForeground = Bitmap.createScaledBitmap(bmForeground, 150, 200, false);
					}else{
						// fall back to the bundled placeholder image
						bmForeground = BitmapFactory.decodeResource(getResources(), R.drawable.dummynews2);
						bmForeground = Bitmap.createScaledBitmap(bmForeground, 150, 200, false);
					}
					listBitmap.add(bmForeground);
			
			    	}
				// The flag and the new adapter are both set before the final publishProgress, so
				// that callback attaches a complete adapter.
				on_complete=true;
				fillAdapter();
				publishProgress();
				return null;
				
			}else{
				
				// A Toast must be shown from the UI thread, and doInBackground runs on a worker
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Recipes not exist...", Toast.LENGTH_SHORT).show();
					}
				});
				return null;
			}

		}
		
	    @Override
	    protected void onProgressUpdate(Integer... values) {
	    	
	    		Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
	    		// Only callbacks that arrive after on_complete is set attach the adapter; earlier
	    		// ones just show the loading toast.
	    		if(on_complete==true){
	    			gridView.setAdapter(mAdapter);
	    		}
	    }
	    /**
	     * Does nothing; the grid is already attached through onProgressUpdate.
	     */
	    @Override
        protected void onPostExecute(Integer  s)
        {
	        	
	     }
	            
	  }
    
}
