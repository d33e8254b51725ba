/*
 * Shows the coba_mapv layout as a full screen and adds no behaviour beyond that.
 */
package com.garreza.toserbayogya.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class CobaMapV extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coba_mapv);
		
	}
}
