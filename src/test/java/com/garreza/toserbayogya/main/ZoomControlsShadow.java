package com.garreza.toserbayogya.main;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays a device's WebView, which gives a plain View as its zoom controls while zoom is supported;
 * Robolectric's gives null.
 */
@Implements(WebView.class)
public class ZoomControlsShadow extends ShadowWebView {
	@RealObject
	WebView realWebView;

	@Implementation
	protected View getZoomControls() {
		return new View(realWebView.getContext());
	}
}
