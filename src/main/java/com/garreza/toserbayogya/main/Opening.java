package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Opening extends Activity {
	/** Set when this splash is destroyed (Back, rotation), so its timer then opens nothing. */
	volatile boolean stopped = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opening);
        
        // Splash screen: after 5000 ms, and through finally even if interrupted, it opens
        // ToserbaYogyaActivity and finishes, unless the splash was destroyed meanwhile.
        Thread timer = new Thread(){
			  public void run(){
			   try{
			    sleep(5000);
			   }
			   catch(InterruptedException e){
			    e.printStackTrace();
			   } 
			   finally{
			    if(!stopped){
			    Intent i = new Intent(Opening.this,ToserbaYogyaActivity.class);
			    startActivity(i);
			    finish();
			    }
			   }
			  }
			 };
			 timer.start();
    }

	@Override
	protected void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

}
