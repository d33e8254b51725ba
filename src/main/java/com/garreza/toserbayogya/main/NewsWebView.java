/*
 * Shows one news page in a WebView, loading the URL that News passes as the link extra. Links
 * clicked inside the page load in the same WebView. The home button, Back and the Settings and
 * About menu items each start another screen and finish this one, and Back returns to a newly
 * started News.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class NewsWebView extends Activity {
	
	RelativeLayout mainLayout;
	ImageButton img_home;
	
	View vwTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_news);
        
        mainLayout = (RelativeLayout) findViewById (R.id.layoDetailNews);
		
		vwTop = getLayoutInflater ().inflate (R.layout.topbar, mainLayout, false);
		mainLayout.addView(vwTop);

        img_home = (ImageButton) findViewById (R.id.btn_home);
        img_home.setOnClickListener( new ImageButton.OnClickListener() {
	        public void onClick (View v) {
	        	Intent it = new  Intent( v.getContext (), ToserbaYogyaActivity.class);
	        	startActivityForResult( it , 0 );
	        	finish();
	        }
	    });
        
        // Expects the intent to carry extras holding link, as News supplies when an item is
        // clicked.
        String link = (String)this.getIntent().getExtras().get("link"); 
        
        WebView wv = (WebView)findViewById(R.id.wvNews);
        wv.setWebViewClient(new WebViewClient(){
        	
        	// Loading the URL here and returning true keeps every link navigation inside this
        	// WebView instead of handing it to another app.
        	public boolean shouldOverrideUrlLoading(WebView view,String url){
        		view.loadUrl(url); 
        		return true;
        	}
        	
        });
        
        wv.loadUrl(link);
        
        
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// If the BACK button was pressed
		if(keyCode == KeyEvent.KEYCODE_BACK){

			
			
			// Back starts a new News rather than returning to an earlier one, because News
			// finished itself on click; that News then reloads its feed.
			Intent myIntent = new Intent(getApplicationContext(), News.class);
			startActivityForResult(myIntent, 0);
			finish();

		}	
		return super.onKeyDown(keyCode, event);
	}
    

    
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.custom_setting, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The menu works as in News: each choice opens another screen and finishes this one.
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
