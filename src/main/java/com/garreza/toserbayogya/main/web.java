/*
 * Loads the URL passed under the "myKey" extra, which Tips.createAccount fills with Setting.url,
 * into a WebView. The WebView's zoom controls are attached to the bottom of the content frame and
 * hidden, and back returns to ToserbaYogyaActivity.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

public class web extends Activity {
	private WebView mywebView;
	/**
	 * Full width, height wrapping its content, and pinned to the bottom of the content frame.
	 */
	private static final LayoutParams ZOOM_PARAMS = new LayoutParams(
		    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
		    Gravity.BOTTOM);
	private String myurl="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.web);
	    mywebView = (WebView) findViewById(R.id.webid);
	    FrameLayout mContentView = (FrameLayout) getWindow().getDecorView()
		    .findViewById(android.R.id.content);
	    View zoom = mywebView.getZoomControls();
	    mContentView.addView(zoom, ZOOM_PARAMS);
	    // The controls are added to the frame and then hidden at once, so they take up no space
	    // until made visible.
	    zoom.setVisibility(View.GONE);
	    myurl=getIntent().getExtras().getString("myKey");
	    mywebView.loadUrl(myurl);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	Intent myIntent = new Intent(getApplicationContext(), ToserbaYogyaActivity.class);
		    startActivityForResult(myIntent, 0);
		    finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
