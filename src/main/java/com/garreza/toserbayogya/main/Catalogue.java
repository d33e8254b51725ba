/*
 * Shows a grid of catalogue entries loaded in the background, lets the user search them by
 * keyword, and opens a detail screen for a tapped entry. If a network is up, onCreate starts a
 * SetContentAdapter task. That task reads the full catalogue, fills the shared list fields one
 * entry per step with a fetched or placeholder 150 by 200 thumbnail, then builds mAdapter over
 * those lists and attaches it in its last progress update. The search button empties the grid,
 * cancels that first task if it was started, and runs SetContentAdapterByKeyword, which does the
 * same over fresh lists for the typed keyword. Both tasks share the list and array fields,
 * mAdapter and the completion flags with the UI thread, and the grid click reads listCt and
 * listDetailCatalogue by position, so those lists must match the adapter on screen. Home, back and
 * the menu items start another screen and finish this one.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.toserbayogya.adapter.CatalogueAdapter;
import com.garreza.toserbayogya.json.CatalogueJSON;
import com.garreza.toserbayogya.json.DetailCatalogueObj;
import com.garreza.toserbayogya.json.SearchJSON;
import com.garreza.toserbayogya.setting.DecodeBitmap;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Catalogue extends Activity {
	CatalogueAdapter mAdapter;
	GridView gridView;
	/**
	 * Parallel arrays from the last JSON load: index i of each describes the same entry, so the
	 * image, link and detail arrays must be at least as long as arrCt.
	 */
	String[] arrCt,arrImgCt,arrLinkCt;
	DetailCatalogueObj[] arrDetailCatalogue;
	RelativeLayout mainLayout;
	View vwTop;
	ImageButton img_home,btn_search;
	EditText txt_search;
	/**
	 * Filled by the tasks on worker threads, and replaced rather than cleared by clearGridview and
	 * the search task.
	 */
	private ArrayList<String> listCt,listImgCt,listLinkCt;
	private ArrayList<Bitmap> listBitmap;
	private ArrayList<DetailCatalogueObj> listDetailCatalogue;
	/**
	 * scajalan turns true once the first load is started and is not reset here, so later searches
	 * and the back key still cancel that task. on_complete and on_complete_s tell each task's
	 * progress update when its finished adapter may be attached.
	 */
	boolean scajalan=false,on_complete=false,on_complete_s=false;
	 /** Progress Dialog type (0 - for Horizontal progress bar) */
    public static final int progress_bar_type = 0; 
    /** Progress Dialog Object */
    ProgressDialog pDialog;
    
    /** Name of the file to download, without extension */
    String file_name;
    /**
     * Read by the search task's worker thread; set on the UI thread just before that task is
     * executed.
     */
    String keyword;
    SetContentAdapter sca;
    SetContentAdapterByKeyword scabk;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalogue);
		
		gridView = (GridView) findViewById(R.id.gridViewCatalogue);
		mainLayout=(RelativeLayout) findViewById(R.id.layoCat);
		// Inflated with attachToRoot false and then added by hand, before the findViewById calls
		// below, which search the whole content view including this bar.
		vwTop = getLayoutInflater().inflate(R.layout.topbar, mainLayout, false);
		mainLayout.addView(vwTop);
		
		img_home=(ImageButton) findViewById(R.id.btn_home);
		img_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes home and finishes this screen, so it is not left on the back stack.
				Intent it=new Intent(v.getContext(),ToserbaYogyaActivity.class);
				startActivityForResult(it, 0);
				finish();
			}
		});
		
		
		txt_search=(EditText) findViewById(R.id.txt_search);
		// The search box and button are shown on this screen.
		txt_search.setVisibility(View.VISIBLE);
		btn_search=(ImageButton) findViewById(R.id.btn_search);
		btn_search.setVisibility(View.VISIBLE);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The grid is emptied first. The first load is cancelled only if it was started,
				// since sca stays null when no network was found at create time.
				clearGridview();
				if(scajalan)sca.cancel(true);
				keyword=txt_search.getText().toString();
				// Each click starts a new search task; an earlier search that is still running is
				// not cancelled here.
				scabk=(SetContentAdapterByKeyword) new SetContentAdapterByKeyword().execute("");
				Log.v("Searching","Searching: "+keyword);
			}
		});
		
		listCt = new ArrayList<String>();
		listImgCt = new ArrayList<String>();
		listLinkCt = new ArrayList<String>();
		listBitmap = new ArrayList<Bitmap>();
		listDetailCatalogue = new ArrayList<DetailCatalogueObj>();
		// The grid starts over lists of its own; the tasks fill the fields' lists off the UI thread
		// and the grid gets those only through the adapter attached when a load ends.
		mAdapter=new CatalogueAdapter(this,new ArrayList<String>(),new ArrayList<String>(),new ArrayList<String>(),new ArrayList<Bitmap>());
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View v, int position, long id) {
				// position indexes listCt and listDetailCatalogue, which hold the entries the
				// attached adapter was built from; before any load finishes the grid is empty, so
				// no click reaches these lists.
				Intent intent = new Intent(v.getContext(),DetailCatalogue.class);
				intent.putExtra("filename", listCt.get(position));
				intent.putExtra("images", listDetailCatalogue.get(position).getListImgCt());
				intent.putExtra("linkdownload", listDetailCatalogue.get(position).getLinkDownload());
                startActivityForResult(intent, 0);
			}  
		});
		// Keeps the keyboard closed on entry even though the search box is visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// With no network no task runs, scajalan stays false and the grid stays empty.
		if(isNetworkConnected()){
			sca=(SetContentAdapter) new SetContentAdapter().execute("");
			scajalan=true;
			Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText(getApplicationContext(), "No internet connection..", Toast.LENGTH_LONG).show();
		}
				
	}
	/**
	 * True only when an active network exists and is connected or connecting; a null NetworkInfo
	 * means none is active.
	 */
	public boolean isNetworkConnected() {
	      ConnectivityManager cm =
	          (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE);
	      NetworkInfo netInfo = cm.getActiveNetworkInfo();
	      if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	      }
	      return false;
	    } 
	
	/**
	 * Builds new lists and a new adapter instead of clearing the old ones, so the grid shows empty
	 * right away. The adapter gets lists of its own, which no task fills.
	 */
	public void clearGridview(){
		listCt = new ArrayList<String>();
		listImgCt = new ArrayList<String>();
		listLinkCt = new ArrayList<String>();
		listBitmap = new ArrayList<Bitmap>();
		listDetailCatalogue = new ArrayList<DetailCatalogueObj>();
		mAdapter=new CatalogueAdapter(this,new ArrayList<String>(),new ArrayList<String>(),new ArrayList<String>(),new ArrayList<Bitmap>());
		gridView.setAdapter(mAdapter);
	}
	
	/**
	 * Shows the given bitmap full size in an alert dialog whose OK button just dismisses it.
	 */
	public void loadPhoto(Bitmap imageView){
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.detail_image_catalogue,(ViewGroup) findViewById(R.id.layout_root));
		ImageView image = (ImageView)layout.findViewById(R.id.fullimage);
		image.setImageBitmap(imageView);

		imageDialog.setView(layout);
		imageDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {        

		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    }
		});

	    imageDialog.create();
	    imageDialog.show();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {      
         // Back cancels the first load if it was started, opens the home screen and finishes, then
         // still passes the key on to the default handling.
         if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                if(scajalan)sca.cancel(true);
            	Intent myIntent = new Intent(getApplicationContext(), ToserbaYogyaActivity.class);
				startActivityForResult(myIntent, 0);
				finish();
            }  

            return super.onKeyDown(keyCode, event);
    }
    
    /**
    * Showing Dialog
    * */
   @Override
   @SuppressWarnings("deprecation")
   protected Dialog onCreateDialog(int id) {
       // Only progress_bar_type gets a dialog: a determinate horizontal bar from 0 to 100 that the
       // user may cancel. Any other id gets null.
       switch (id) {
       case progress_bar_type: // we set this to 0
           pDialog = new ProgressDialog(this);
           pDialog.setMessage("Downloading file. Please wait...");
           pDialog.setIndeterminate(false);
           pDialog.setMax(100);
           pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
           pDialog.setCancelable(true);
           pDialog.show();
           return pDialog;
       default:
           return null;
       }
   }
   
   /**
    * Background Async Task to download file
    * */
   class DownloadFileFromURL extends AsyncTask<String, String, String> {

       /**
        * Before starting background thread Show Progress Bar Dialog
        * */
       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           // Goes through onCreateDialog, which builds pDialog before any progress update uses it.
           showDialog(progress_bar_type);
       }

       /**
        * Downloading file in background thread
        * */
       @Override
       protected String doInBackground(String... f_url) {
           int count;
           try {
               // Downloads the first URL argument to a PDF named by file_name on the SD card,
               // reading 1024 bytes at a time.
               URL url = new URL(f_url[0]);
               URLConnection conection = url.openConnection();
               conection.connect();
               // getting file length
               int lenghtOfFile = conection.getContentLength();

               // input stream to read file - with 8k buffer
               InputStream input = new BufferedInputStream(url.openStream(), 8192);

               // Output stream to write file
               OutputStream output = new FileOutputStream("/sdcard/" +file_name+".pdf");

               byte data[] = new byte[1024];

               long total = 0;

               // Progress is the percentage of bytes read so far. With a 2048-byte file, the first
               // 1024-byte read gives 1024*100/2048 = 50. total is a long, so total*100 does not
               // overflow for files above about 21 MB.
               while ((count = input.read(data)) != -1) {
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
               // Any failure is only logged, and the task still ends normally, so onPostExecute
               // dismisses the dialog.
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
        * After completing background task Dismiss the progress dialog
        * **/
       @Override
       protected void onPostExecute(String file_url) {
           // dismiss the dialog after the file was downloaded
           dismissDialog(progress_bar_type);
       }

   }
    
    /**
     * Loads the catalogue on the calling thread, appends it to the current field lists, and builds
     * mAdapter over them without attaching it to the grid. An empty result leaves the lists and
     * adapter unchanged and shows a toast.
     */
    public void setAdapter(){
    	CatalogueJSON ej =new CatalogueJSON();
    	arrCt = ej.getArrCt();
		arrImgCt = ej.getArrImgCt();
		arrLinkCt = ej.getArrLinkCt();
		if(arrCt.length>0){
			for (int i = 0; i < arrCt.length; i++) {
				listCt.add(arrCt[i]);
				listImgCt.add(arrImgCt[i]);
				listLinkCt.add(arrLinkCt[i]);
			}
			mAdapter=new CatalogueAdapter(this,listCt,listImgCt,listLinkCt,listBitmap);
		}
		else {
        	Toast.makeText(getApplicationContext(), "Can't connect to server...", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Builds mAdapter over whatever the field lists hold now. The tasks call it from their worker
     * thread, and the grid shows it only once a progress update passes it to setAdapter.
     */
    public void fillAdapter(){ 	
		mAdapter=new CatalogueAdapter(this,listCt,listImgCt,listLinkCt,listBitmap);
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu show.
		getMenuInflater().inflate(R.layout.custom_setting, menu);
		return true;
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Settings and About each replace this screen; any other item goes to the default
		// handling.
		switch (item.getItemId()) {
		case R.id.btn_setting:
			Intent it=new Intent(this,Setting.class);
			startActivityForResult(it, 0);
			finish();
			break;
		case R.id.btn_about:
			Intent it2 = new Intent(this,About.class);
		    startActivityForResult(it2, 0);
		    finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
    
    /**
     * Loads the full catalogue once and is started from onCreate. The grid shows nothing from it
     * until the last progress update attaches the finished adapter.
     */
    private class SetContentAdapter extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnDismissListener{

		@Override
		protected Integer doInBackground(String... params) {
			// The catalogue is fetched here on the worker thread, and its arrays are stored in the
			// activity's fields.
			CatalogueJSON ej =new CatalogueJSON();
	    	arrCt = ej.getArrCt();
			arrImgCt = ej.getArrImgCt();
			arrLinkCt = ej.getArrLinkCt();
			arrDetailCatalogue = ej.getArrDetailCatalogue();
			if(arrCt.length>0){
				for (int i = 0; i < arrCt.length; i++) {
					// Checked before each entry, so a cancel leaves the lists holding only the
					// entries already added.
					if(isCancelled()) {
						Log.v("break ga sih","break ga sih");
						break;
					}
					listCt.add(arrCt[i]);
					listImgCt.add(arrImgCt[i]);
					listLinkCt.add(arrLinkCt[i]);
					listDetailCatalogue.add(arrDetailCatalogue[i]);
					// Published before this entry's bitmap is added, so the loading toast shows
					// once per entry. The grid is not touched until on_complete is set.
					publishProgress();
					Bitmap bmForeground;
			    	bmForeground=DecodeBitmap.getBitmapFromURL(arrImgCt[i]);
			    	if(bmForeground != null){
			    		// Every thumbnail is scaled to 150 by 200 pixels; a failed fetch falls
			    		// back to the bundled placeholder image at the same size.
			    		bmForeground = Bitmap.createScaledBitmap(bmForeground,150,200,false);
					}
			    	else{
			    		bmForeground = BitmapFactory.decodeResource(getResources(),R.drawable.dummynews2);
			    		bmForeground = Bitmap.createScaledBitmap(bmForeground,150,200,false);
			    	}			
			    	listBitmap.add(bmForeground);
				}
			}
			else {
				// toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Can't connect to server...", Toast.LENGTH_SHORT).show();
					}
				});
				return null;
	        }
			// Reached after a normal end or a cancel. After a cancel, AsyncTask drops the progress
			// published below, so this task attaches nothing.
			on_complete=true;
			fillAdapter();
			publishProgress();
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
			// Attaches whatever mAdapter is once the flag is set; on the final update that is the
			// adapter fillAdapter just built.
			if(on_complete)gridView.setAdapter(mAdapter);
		}

		@Override
		protected void onPostExecute(Integer result) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Cancelling with interrupt lets a dismissed dialog stop the load.
			cancel(true);
		}
	}
    
    /**
     * Runs a keyword search into fresh lists; started from the search button after clearGridview.
     */
    private class SetContentAdapterByKeyword extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnDismissListener{

		@Override
		protected Integer doInBackground(String... params) {
			// keyword was set on the UI thread before execute, so the worker sees the typed text.
			SearchJSON sj =new SearchJSON(keyword);
	    	arrCt = sj.getArrCt();
			arrImgCt = sj.getArrImgCt();
			arrLinkCt = sj.getArrLinkCt();
			arrDetailCatalogue = sj.getArrDetailCatalogue();
			// Each search builds its results in new empty lists, so grid positions count from this
			// search's first entry.
			listCt = new ArrayList<String>();
			listImgCt = new ArrayList<String>();
			listLinkCt = new ArrayList<String>();
			listBitmap = new ArrayList<Bitmap>();
			listDetailCatalogue = new ArrayList<DetailCatalogueObj>();
			if(arrCt.length>0){
				for (int i = 0; i < arrCt.length; i++) {
					if(isCancelled()) {
						Log.v("break ga sih","break ga sih");
						break;
					}
					listCt.add(arrCt[i]);
					listImgCt.add(arrImgCt[i]);
					listLinkCt.add(arrLinkCt[i]);
					listDetailCatalogue.add(arrDetailCatalogue[i]);
					Bitmap bmForeground;
			    	bmForeground=DecodeBitmap.getBitmapFromURL(arrImgCt[i]);
			    	if(bmForeground != null){
			    		bmForeground = Bitmap.createScaledBitmap(bmForeground,150,200,false);
					}
			    	else{
			    		bmForeground = BitmapFactory.decodeResource(getResources(),R.drawable.dummynews2);
			    		bmForeground = Bitmap.createScaledBitmap(bmForeground,150,200,false);
			    	}	
			    	// Unlike the first load, progress is published after the bitmap fetch but
			    	// before the bitmap is added. These updates only show the toast while
			    	// on_complete_s is false.
			    	publishProgress();
		    		listBitmap.add(bmForeground);				
				}
			}
			else {
				// toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Catalogue not exist...", Toast.LENGTH_SHORT).show();
					}
				});
				// An empty result returns before the flag is set, so the grid stays as
				// clearGridview left it, empty.
				return null;
	        }
			// Set after the finished adapter is built and before the final publishProgress, so an
			// earlier update still queued can only attach that adapter.
			fillAdapter();
			on_complete_s=true;
			publishProgress();
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
			// The flag is reset after attaching, so the next search's updates show only toasts
			// until that search finishes too.
			if(on_complete_s){
				gridView.setAdapter(mAdapter);
				on_complete_s=false;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Same interrupting cancel as the first load's task.
			cancel(true);
		}
	}
	
}
