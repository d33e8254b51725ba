/*
 * Displays the page for one tip, taken from the "link" extra that Tips puts in its intent, in a
 * WebView that keeps followed links inside itself. The top bar's home button returns to
 * ToserbaYogyaActivity. Back starts a fresh Tips screen, and the menu leads to Setting or About,
 * each time finishing this activity.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class TipsWebView extends Activity {
	ImageButton img_home;
	RelativeLayout mainLayout;
	View vwTop;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.detail_tips);
	        
	        mainLayout = (RelativeLayout) findViewById(R.id.layoDetailTips);
			vwTop = getLayoutInflater().inflate(R.layout.topbar, mainLayout, false);
			mainLayout.addView(vwTop);  
	        img_home=(ImageButton)findViewById(R.id.btn_home);
			
			img_home.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent it=new Intent(v.getContext(), ToserbaYogyaActivity.class);
					startActivityForResult(it,0);
					finish();
				}
			});

	        String link;
            // The launching intent must carry extras containing "link", as the grid click in Tips
            // provides.
            link=(String)getIntent().getExtras().get("link");
	        WebView wv=(WebView) findViewById(R.id.wvTips);
	        wv.setWebViewClient(new WebViewClient()
	        {
	          // Loading the URL here and returning true keeps followed links inside this WebView
	          // instead of handing them to another app.
	          public boolean shouldOverrideUrlLoading(WebView view, String url) {                 
	               view.loadUrl(url);    
	               return true;    
	          }
	          });
	        wv.loadUrl(link);
	       
	 }
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Starts a new Tips instance rather than returning to an old one, so the tips list loads
	    // again from the start.
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	Intent myIntent = new Intent(getApplicationContext(), Tips.class);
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
}
