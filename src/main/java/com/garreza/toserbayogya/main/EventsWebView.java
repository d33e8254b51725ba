/*
 * Displays one event page in a WebView, taking its address from the "link" extra set by Event,
 * with a top bar whose home button returns to the main activity. Links followed inside the page
 * load in the same WebView. Back reopens the event grid, which starts a new load there.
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

public class EventsWebView extends Activity{
	
	ImageButton img_home;
	RelativeLayout mainLayout;
	View vwTop;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_events);
		
		mainLayout = (RelativeLayout)findViewById(R.id.layoDetailEvents);
		vwTop = getLayoutInflater().inflate(R.layout.topbar, mainLayout, false);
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
		
		Bundle myBundle = getIntent().getExtras();
		// The starting intent must carry extras; a missing bundle fails here before any page
		// loads.
		final String link = (String)myBundle.get("link");
			
		WebView wv = (WebView)findViewById(R.id.wvEvents);
		wv.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Loading the address here and returning true keeps navigation inside this view
				// rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		
		wv.loadUrl(link);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back reopens Event as a new instance, which fetches the events again when online.
			Intent myIntent = new Intent(getApplicationContext(),Event.class);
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
	
}
