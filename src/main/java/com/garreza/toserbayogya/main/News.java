/*
 * Shows a grid of news items loaded from NewsJSON in the background, and opens the chosen item's
 * link in NewsWebView. onCreate builds the top bar, the home and sign-in buttons, and an empty
 * NewsAdapter, and it starts SetContentAdapter only when a network is active. The task fills the
 * shared lists listNews, listImg, listUrl and listBitmap. It then rebuilds mAdapter through
 * fillAdapter and sets on_complete, so the next progress update on the UI thread swaps that
 * adapter into the grid. Sign-in state lives in the static ToserbaYogyaActivity.islogin, which the
 * button label follows, and each navigation away finishes this screen.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.toserbayogya.adapter.NewsAdapter;
import com.garreza.toserbayogya.json.NewsJSON;
import com.garreza.toserbayogya.setting.DecodeBitmap;

import java.util.ArrayList;

public class News extends Activity {
	GridView gridView;
	/**
	 * These are filled by the background task in feed order, and index i in each of the four lists
	 * belongs to the same news item; item clicks read listUrl by grid position.
	 */
	private ArrayList<String> listNews;
	private ArrayList<String> listUrl;
	private ArrayList<String> listImg;
	private ArrayList<Bitmap> listBitmap;
	
	NewsAdapter mAdapter;
	/**
	 * This handle is set only when a network was found, and scajalan records that, so cancel is
	 * only ever called on a started task.
	 */
	SetContentAdapter sca;
	Button btn_login;
	RelativeLayout mainLayout;
	ImageButton img_home;
	
	String[] arrNews;
	String[] arrImg;
	String[] arrURL;
	
	String nama;
	String password;
	
	Setting s;
	
	/**
	 * on_complete turns true once the loader's loop ends, whether it ran through every item or
	 * broke on cancel; onProgressUpdate uses it to decide whether to attach mAdapter.
	 */
	boolean scajalan = false;
	boolean on_complete = false;
	
	View vwTop;
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        
        s = new Setting();
        
        
        
        gridView = (GridView) findViewById(R.id.gridViewNews);
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				
				
				 	
                 	// The grid position indexes listUrl directly, so the grid's rows must keep
                 	// listUrl's order; the adapter attached at load end is built from lists filled
                 	// in that same order.
                 	String link = listUrl.get(position);
                 	Intent myIntent = new Intent(getApplicationContext(), NewsWebView.class);
     				myIntent.putExtra("link",link); 
     				startActivityForResult(myIntent, 0);
     				// This screen finishes here, so Back in NewsWebView starts a new News, which
     				// loads the feed again.
     				finish();
                
			}
		});
        
        mainLayout = (RelativeLayout) findViewById (R.id.layoNews);
		
		vwTop = getLayoutInflater ().inflate (R.layout.topbar_login, mainLayout, false);
		mainLayout.addView(vwTop);

        img_home = (ImageButton) findViewById (R.id.btn_home);
        img_home.setOnClickListener( new ImageButton.OnClickListener() {
	        public void onClick (View v) {
	        	Intent it = new  Intent( v.getContext (), ToserbaYogyaActivity.class);
	        	startActivityForResult( it , 0 );
	        	finish();
	        }
	    });
        
        btn_login = (Button)findViewById(R.id.btn_login);  
        // The label mirrors the static login flag at creation, and the click handler below keeps
        // it in step.
        if(ToserbaYogyaActivity.islogin){
        	btn_login.setText("Sign Out");
        }
        else{
            btn_login.setText("Sign In");
        }
        btn_login.setOnClickListener(new View.OnClickListener() { 
 			
			public void onClick(View v) { 
				
				if(ToserbaYogyaActivity.islogin){
					// Logs out through Setting.fungsiLogout with empty strings, then clears the
					// shared flag so other screens see the signed-out state.
					s.fungsiLogout("", "");
					ToserbaYogyaActivity.islogin = false;
					btn_login.setText("Sign In");
				}
				else{
					dialogBoxLogin();
				}
 				
 			} 
 			 
 		});
        
        listNews = new ArrayList<String>();
        listImg = new ArrayList<String>();
        listUrl = new ArrayList<String>();
        listBitmap = new ArrayList<Bitmap>();
        
        // The grid starts over lists of its own; SetContentAdapter fills these lists off the UI
        // thread and the grid gets them only through the adapter attached when the load ends.
        mAdapter = new NewsAdapter(this, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<Bitmap>());
        gridView.setAdapter(mAdapter);
        
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
        
        // Without an active network no task starts, scajalan stays false and the grid keeps its
        // empty adapter.
        if(isNetworkConnected()){
	        sca = (SetContentAdapter) new SetContentAdapter().execute("");
	        scajalan = true;
	        Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
        }
        else{
        	Toast.makeText(getApplicationContext(), "No internet connection..", Toast.LENGTH_LONG).show();
        }
        
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// If the BACK button was pressed
		if(keyCode == KeyEvent.KEYCODE_BACK){

			// Cancelling makes the loader's loop stop at its next item check, and cancel(true) may
			// also interrupt a blocking download.
			if(scajalan) sca.cancel(true);
			
			Intent myIntent = new Intent(getApplicationContext(), ToserbaYogyaActivity.class);
			startActivityForResult(myIntent, 0);
			finish();

		}	
		// super still runs for Back as well, so the default Back handling follows the explicit
		// finish.
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Opens the web activity with Setting.url under the extra key myKey, then finishes this
     * screen.
     */
    public void createAccount( ) {
		Intent in = new Intent ( getApplicationContext( ) , web . class );
		Bundle myBundle = new Bundle ( ) ;
		myBundle.putString ( "myKey" , Setting.url ) ;
		in.putExtras ( myBundle ) ;
		startActivityForResult ( in , 0 ) ;
		finish();
	}
    
    /**
     * Sign In checks the typed username and password with Setting.fungsiLogin inside the click
     * callback, on the UI thread. On true it sets the button to Sign Out and the shared flag to
     * true, and on false it only shows a toast. Create leaves through createAccount.
     */
    public void dialogBoxLogin(){
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sign In to your account to synchronise your shopping list data.");
        
        final View passView = getLayoutInflater().inflate(R.layout.view_login, null);
        
        builder.setView(passView);
        
        final EditText txt_email = (EditText)passView.findViewById(R.id.username);
        final EditText txt_password = (EditText)passView.findViewById(R.id.password);
        
        builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {

				nama = txt_email.getText().toString();
				password = txt_password.getText().toString();
				
			 	if(s.fungsiLogin(nama, password)){
			 		Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();
			 		btn_login.setText("Sign Out");
			 		ToserbaYogyaActivity.islogin = true;
			 	}
			 	else{
			 		Toast.makeText(getApplicationContext(), "Login failed.. Try again...", Toast.LENGTH_LONG).show();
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
    
    public void setAdapter(){
   	 
    	 NewsJSON ej = new NewsJSON();
    	 arrNews = ej.getArrNews();
    	 arrImg = ej.getArrImg();
    	 arrURL = ej.getArrUrl();
    	 
    	 if(arrNews.length > 0){
    		for(int i=0;i< arrNews.length; i++){
    			listNews.add(arrNews[i]);
    			listImg.add(arrImg[i]);
    			listUrl.add(arrURL[i]);
    			
    		}
    	 }
    	 else{
    			Toast.makeText(getApplicationContext(), "Can't connect to server...", Toast.LENGTH_SHORT).show();
    	 }
    	  
    	 
    	 Log.v("Dieksekusi ga sih","Dieksekusi ga sih part 2");
   }
    
    public void fillAdapter(){
    	mAdapter = new NewsAdapter(this, listNews, listImg, listBitmap);
    }
   
    private class SetContentAdapter extends AsyncTask<String, Integer, Integer> {
		
		 /**
		  * Runs on a worker thread. For each item it appends the text, image URL and link,
		  * publishes progress, and downloads the image. The image is scaled to 150 by 200, or
		  * dummynews2 is used at that size when the download returns null. The three arrays are
		  * read at the same index, so arrImg and arrURL must be at least as long as arrNews.
		  */
		 protected Integer doInBackground(String... params) {
			 
			 NewsJSON ej = new NewsJSON();
	    	 arrNews = ej.getArrNews();
	    	 arrImg = ej.getArrImg();
	    	 arrURL = ej.getArrUrl();
	    	 
	    	 if(arrNews.length > 0){
	    		for(int i=0;i< arrNews.length; i++){
	    			
	    			// The check sits at the top of each item, so a cancel ends the loop before a
	    			// partial item is added; items already added stay.
	    			if(isCancelled()) {
	    				Log.v("break ga sih","break ga sih");
	    				break;
	    			}
	    			listNews.add(arrNews[i]);
	    			listImg.add(arrImg[i]);
	    			listUrl.add(arrURL[i]);
	    			
	    			// Each item triggers one update, so the loading toast repeats per item while
	    			// on_complete is still false.
	    			publishProgress();
	    			
	    			Bitmap bmForeground = DecodeBitmap.getBitmapFromURL(arrImg[i]);
	    			if(bmForeground != null){
	    				bmForeground = Bitmap.createScaledBitmap(bmForeground, 150, 200, false);
	    			}
	    			else{
	    				bmForeground = BitmapFactory.decodeResource(getResources(), R.drawable.dummynews2);
		   	        	bmForeground = Bitmap.createScaledBitmap(bmForeground, 150, 200, false);
					}
	    			// The bitmap is added after its three strings, so during a download listBitmap
	    			// is one entry shorter than the other lists.
	    			listBitmap.add(bmForeground);
		    	}
	    		
	    		 // This is set before fillAdapter and the final publishProgress so that update
	    		 // attaches the new mAdapter; it runs after a cancel break too.
	    		 on_complete = true;
	    		 fillAdapter();
	    		 publishProgress();
	    			
	    	 }
	    	 else{
	    			// Toasts must be shown from the UI thread
	    			runOnUiThread(new Runnable() {
	    				public void run() {
	    					Toast.makeText(getApplicationContext(), "News not exist...", Toast.LENGTH_SHORT).show();
	    				}
	    			});
	    	 }
		       
	        return null;
		 }
		 
		 /**
		  * Runs on the UI thread; publishProgress passes no values, so only on_complete decides
		  * whether the adapter is swapped in.
		  */
		 protected void onProgressUpdate(Integer... progress) {
	         
	         Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
	         
	         if(on_complete){
	        	 gridView.setAdapter(mAdapter);
	         }
	     }

	     protected void onPostExecute(Integer result) {
	     }
	}
    
    
    
    /**
     * Returns true when an active network is connected or connecting; a null active network counts
     * as offline.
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
    
    @Override
    protected void onDestroy() {
    	// The loader stops whichever way the screen is left.
    	if(scajalan) sca.cancel(true);
    	super.onDestroy();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.custom_setting, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Settings and About each open their screen and finish this one, and any other item goes
        // to the default handler.
        switch (item.getItemId()) {
 
        case R.id.btn_setting:
	        {
	            Intent it = new  Intent( this , Setting.class );
	            startActivityForResult( it , 0 );
	            finish();
	            return true;
	        }
        case R.id.btn_about:
	        {
	        	Intent it = new  Intent( this , About.class );
	        	startActivityForResult( it , 0 );
	        	finish();
	        	return true;
	        }
        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
