/*
 * Puts the shared top bar over the page layout, wires its home button to start the home screen,
 * then loads the "link" extra into a WebView that keeps every followed link inside itself.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * Shows one catalogue page, whose address comes from the "link" extra sent by DetailCatalogue.
 * Back returns to DetailCatalogue, which stays open below.
 */
public class DetailCatalogueWebView extends Activity {

	RelativeLayout mainLayout;
	ImageButton img_home;
	View vwTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wv_detail_catalogue);

		mainLayout = (RelativeLayout) findViewById(R.id.layoWDetailCat);
		// Inflated with attachToRoot false and added next, so it becomes the last child and draws
		// above the web view.
		vwTop = getLayoutInflater().inflate(R.layout.topbar, mainLayout, false);
		mainLayout.addView(vwTop);

		// Found through the activity window, so this lookup has to come after addView or it
		// returns null.
		img_home = (ImageButton) findViewById(R.id.btn_home);
		img_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(v.getContext(), ToserbaYogyaActivity.class);
				startActivityForResult(it, 0);
				finish();
			}
		});

		// getExtras() is null when the intent carries no extras, so starting this screen without
		// "link" fails here.
		String link = (String) getIntent().getExtras().get("link");

		WebView wv = (WebView) findViewById(R.id.wvDetailCatalogue);
		wv.setWebViewClient(new WebViewClient() {
			// Loading the url in the same view and returning true keeps tapped links in this
			// screen instead of passing them to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		wv.loadUrl(link);
	}
}
