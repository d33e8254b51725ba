/*
 * Shows a grid of catalogue page thumbnails and lets the user download the whole catalogue as a
 * PDF. The starting intent must carry the extras "linkdownload", "images" (a list of image URLs)
 * and "filename". When a network is available, SetContentAdapter fetches each image in the
 * background and fills listBitmap in the same order as listImgCt, then hands both lists to the
 * grid adapter. Tapping a thumbnail opens that image's URL in DetailCatalogueWebView. The download
 * button runs DownloadFileFromURL, which writes the file under /sdcard/ and reports its percentage
 * through the progress dialog built in onCreateDialog.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.toserbayogya.adapter.DetailCatalogueAdapter;
import com.garreza.toserbayogya.setting.DecodeBitmap;
import com.garreza.toserbayogya.setting.TouchImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DetailCatalogue extends Activity
{
    GridView gridView;
	DetailCatalogueAdapter mAdapter;
	RelativeLayout mainLayout;
	View vwTop;
	ImageButton img_home;
	ImageButton btn_search;
	EditText txt_search;
	/**
	 * Catalogue file URL from the "linkdownload" extra; the download button copies it into
	 * file_url.
	 */
	private String linkDownload;
	/**
	 * Base name of the saved file; ".pdf" is appended when the download writes it.
	 */
	private String filename;
	/**
	 * Image URLs from the "images" extra; grid position i maps to entry i here and in listBitmap.
	 */
	private ArrayList<String> listImgCt;
	/**
	 * Thumbnails filled by SetContentAdapter, one per URL in listImgCt, in the same order.
	 */
	private ArrayList<Bitmap> listBitmap;
	ImageView image;
	/**
	 * scajalan is set only once the thumbnail task has started, so the back key cancels sca only
	 * when it exists; on_complete tells onProgressUpdate that the adapter is ready.
	 */
	boolean scajalan=false,on_complete=false;
	SetContentAdapter sca;
	Button btn_download;

	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.detail_catalogue);
	    listBitmap = new ArrayList<Bitmap>();
	    
	    linkDownload = getIntent().getExtras().getString("linkdownload");
	    listImgCt = getIntent().getExtras().getStringArrayList("images");
	    filename = getIntent().getExtras().getString("filename");
	    Log.v("LINKDOWNLOAD","LINKDOWNLOAD: "+linkDownload);
	    
	    mainLayout = (RelativeLayout) findViewById(R.id.layoDetailCat);
		vwTop = getLayoutInflater().inflate(R.layout.topbar, mainLayout,false);
		mainLayout.addView(vwTop);
		
		img_home = (ImageButton)findViewById(R.id.btn_home);
		img_home.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
			}
		});
	
	    btn_download = (Button) findViewById(R.id.btn_download);
		btn_download.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				file_url =linkDownload;
			    file_name = filename;
	            // starting new Async Task
	            new DownloadFileFromURL().execute(file_url);
			}
		});
		
	    txt_search=(EditText)findViewById(R.id.txt_search);
		// INVISIBLE hides the search box but keeps its space in the top bar.
		txt_search.setVisibility(View.INVISIBLE);
		
		btn_search = (ImageButton)findViewById(R.id.btn_search);
		btn_search.setVisibility(View.INVISIBLE);
		
		
	    // The grid stays empty until the thumbnail task's last progress update sets mAdapter on
	    // it.
	    gridView = (GridView) findViewById(R.id.gridViewDetailCatalogue);
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	    	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	    	{
	    		
	    		showWebView(listImgCt.get(position));
	    	}
	    });
	    // Thumbnails are fetched only when a network is active or connecting; otherwise the grid
	    // stays empty and a toast explains why.
	    if(isNetworkConnected())
		{
	    	sca = (SetContentAdapter) new SetContentAdapter().execute("");
			scajalan=true;
			Toast.makeText(getApplicationContext(), "Loading.. Please wait...",Toast.LENGTH_LONG).show();  
		}else
		{
			Toast.makeText(getApplicationContext(), "No internet connection..",Toast.LENGTH_LONG).show();  
		}
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	public void showWebView(String alamatImage)
	{
		Intent myIntent = new Intent(getApplicationContext(), DetailCatalogueWebView.class);
		myIntent.putExtra("link",alamatImage);
    	startActivityForResult(myIntent,0); 
    	
	}
	/**
	 * Shows a bitmap in a TouchImageView dialog that can zoom up to four times its fitted size; OK
	 * only dismisses the dialog.
	 */
	public void loadPhoto(Bitmap imageView) {
		TouchImageView touch = new TouchImageView(this);
		
		touch.setImageBitmap(imageView);
		touch.setMaxZoom(4f);
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.detail_image_catalogue,(ViewGroup) findViewById(R.id.layout_root));
		imageDialog.setView(touch);
	
		imageDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		imageDialog.create();
		imageDialog.show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
	    	// sca is null when no network was found at start, so it is cancelled only when the
	    	// task was actually launched.
	    	if(scajalan)
			{
	    		sca.cancel(true);
			}
	    	finish();	    
		} 
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	 /**
	  * Loads the thumbnails off the UI thread and installs the grid adapter when done; dismissing
	  * a dialog that uses it as listener cancels the task.
	  */
	 private class SetContentAdapter extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnDismissListener
	    {
	        @Override
	        protected void onPreExecute()
	        {
	            super.onPreExecute();
	        }
	 
	        @Override
	        protected Integer doInBackground(String... params)
	        {        	
	            // Each pass adds exactly one bitmap, so a run that is not cancelled leaves
	            // listBitmap the same length as listImgCt; a cancel stops the loop at the top of
	            // the next pass.
	            for (int i =0; i<listImgCt.size() ; i++)
	            {
	                if (isCancelled())
	                {
	                	Log.v("break ga sih","break ga sih");
	                	break;
	                }	
	                // Each image triggers one progress update, which shows the loading toast again
	                // on the UI thread.
	                publishProgress();
	                Bitmap bmForeground = DecodeBitmap.getBitmapFromURL(listImgCt.get(i));
	                // A fetched image and the dummynews2 fallback used for a null result are both
	                // scaled to 150×200 without filtering, so every grid cell gets the same size.
	                if(bmForeground!=null){
	        			bmForeground = Bitmap.createScaledBitmap(bmForeground,150,200,false);
	        		} else {
	        			bmForeground = BitmapFactory.decodeResource(getResources(), R.drawable.dummynews2);
	        			bmForeground = Bitmap.createScaledBitmap(bmForeground,150,200,false);
	        		}
			        listBitmap.add(bmForeground);
	            }
	             // The flag must be set and the adapter built before the final publishProgress,
	             // because onProgressUpdate installs mAdapter only when on_complete is true.
	             on_complete=true;
	            fillAdapter();
	            publishProgress();
	            return null;
	        }
	 
	        @Override
	        protected void onProgressUpdate(Integer... progress)
	        {
	        	Toast.makeText(getApplicationContext(), "Loading.. Please wait...",Toast.LENGTH_LONG).show();  
	        	if(on_complete)
	        	{
	        		// Runs on the UI thread, the only place the grid may be changed, which is why
	        		// the adapter is set here and not in doInBackground.
	        		gridView.setAdapter(mAdapter);
	        	}
	        	
	            
	        }
	 
	        protected void onPostExecute(Integer result)
	        {
	        }
	 
	        @Override
	        public void onDismiss(DialogInterface dialog)
	        {
	            cancel(true);
	        }
	    }    
	
	public void fillAdapter()
	{
		// Gets the URL list and the bitmap list together; the adapter relies on both being
		// index-aligned.
		mAdapter=new DetailCatalogueAdapter(this,listImgCt,listBitmap);

	}
	
	public boolean isNetworkConnected()
    {
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	// getActiveNetworkInfo returns null when no network is active, which counts as not
    	// connected.
    	final NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni != null) {
	        return ni.isConnectedOrConnecting();
	    } else return false;
    }
	
	//download
	
	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id)
	{
	    Dialog dialog;
	    switch (id) {
	    // Only progress_bar_type (0) builds a dialog. It is kept in pDialog so the download task
	    // can update and dismiss it; its maximum of 100 matches the percentages it receives.
	    case progress_bar_type:

	        pDialog = new ProgressDialog(DetailCatalogue.this);
	        pDialog.setMessage("Downloading file. Please wait...");
	        pDialog.setIndeterminate(false);
	        pDialog.setMax(100);
	        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        // Cancelling closes the dialog only; the download task keeps running.
	        pDialog.setCancelable(true);
	        pDialog.show();
	        return pDialog;
	    default:
	        dialog = null;
	    }
	    return dialog;
	}
	
	/**
	 * Background Async Task to download file
	 * */
	  String file_url;
	  String file_name;
	  ProgressDialog pDialog;
	  public static final int progress_bar_type = 0; 
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

	    /**
	     * Before starting background thread
	     * Show Progress Bar Dialog
	     * */
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // showDialog ends up in onCreateDialog, which creates and shows pDialog before any
	        // progress value arrives.
	        showDialog(progress_bar_type);
	    }

	    /**
	     * Downloading file in background thread
	     * */
	    @Override
	    protected String doInBackground(String... f_url) {
	        int count;
	        try {
	            File baseDir = new File("/sdcard/");
	            File targetFile = new File(baseDir, file_name + ".pdf");
	            // The canonical target must lie inside /sdcard/; a file_name of "../x", for
	            // example, resolves to "/x.pdf" and is refused before any connection is opened.
	            if (!targetFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
	                throw new IOException("Invalid file name: " + file_name);
	            }
	            URL url = new URL(f_url[0]);
	            URLConnection conection = url.openConnection();
	            conection.connect();
	            // getting file length
	            int lenghtOfFile = conection.getContentLength();

	            // input stream to read file - with 8k buffer
	            InputStream input = new BufferedInputStream(url.openStream(), 8192);

	            // Output stream to write file
	            OutputStream output = new FileOutputStream(targetFile);
	           
	            byte data[] = new byte[1024];

	            long total = 0;

	            while ((count = input.read(data)) != -1) {
	                // total is a long, so total*100 does not overflow on large files; e.g. 512 of
	                // 2048 bytes gives (512*100)/2048 = 25 percent.
	                total += count;
	                // publishing the progress....
	                // After this onProgressUpdate will be called
	                // An unknown (-1) or zero length gives no percentage.
	                if(lenghtOfFile>0)publishProgress(""+(int)((total*100)/lenghtOfFile));

	                // writing data to file
	                output.write(data, 0, count);
	            }

	            // flushing output
	            output.flush();

	            // closing streams
	            output.close();
	            input.close();

	        } catch (Exception e) {
	            // Any failure, including a refused file name, is only logged; the task still
	            // returns null, so onPostExecute dismisses the dialog anyway.
	            Log.e("Error: ", e.getMessage());
	        }

	        return null;
	    }

	    /**
	     * Updating progress bar
	     * */
	    protected void onProgressUpdate(String... progress) {
	        // setting progress percentage
	        pDialog.setProgress(Integer.parseInt(progress[0]));
	    }

	    /**
	     * After completing background task
	     * Dismiss the progress dialog
	     * **/
	    @Override
	    protected void onPostExecute(String file_url) {
	        // dismiss the dialog after the file was downloaded
	        dismissDialog(progress_bar_type);
	        
	    
	        
	    }

	}


}
