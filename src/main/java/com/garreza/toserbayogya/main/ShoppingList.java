/*
 * Shows the locally stored shopping categories in a grid and lets the user add, rename and delete
 * them. Each change is written to SQLite at once and also appended to the queue that c.getPost()
 * returns and c.savePost() writes, kept as three parallel ';'-joined strings named resource,
 * action and content. The background task Sinkronisasi replays that queue to the server, pulls
 * categories, list items and favourites back into the three data sources, and then rewrites the
 * queue without the entries it sent. The data sources are opened in onCreate and closed before
 * this screen finishes through the home button, the back key or showStuff. Sign-in state lives in
 * the static ToserbaYogyaActivity.islogin, which both the sign-in button and the sync button read.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.toserbayogya.adapter.CategoryAdapter;
import com.garreza.toserbayogya.json.CategoryJSON;
import com.garreza.toserbayogya.json.FavouriteJSON;
import com.garreza.toserbayogya.json.ShoppingListJSON;
import com.garreza.toserbayogya.setting.Config;
import com.garreza.toserbayogya.sqlite.ShoppingCategoryDataSource;
import com.garreza.toserbayogya.sqlite.ShoppingCategoryObj;
import com.garreza.toserbayogya.sqlite.ShoppingFavoriteDataSource;
import com.garreza.toserbayogya.sqlite.ShoppingFavoriteObj;
import com.garreza.toserbayogya.sqlite.ShoppingListDataSource;
import com.garreza.toserbayogya.sqlite.ShoppingListObj;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingList extends Activity{
	public ShoppingCategoryDataSource scds;
	public ShoppingListDataSource slds;
	public ShoppingFavoriteDataSource sfds;
	CategoryAdapter mAdapter;
	ArrayList<ShoppingCategoryObj> values;
	String nama ="";
	EditText txtAdd;
	ImageButton btnAdd;
	GridView gridView;
	public Config c;
	Setting s;
	/**
	 * True while a sync runs. The sync button checks it so a second task is not started;
	 * doInBackground sets it on start and clears it just before returning.
	 */
	boolean on_sync = false;
	String[] arrCat;
	RelativeLayout mainLayout;
	private ArrayList<String> listCat;
	View vwTop;
	Button btn_login;
	ImageButton img_sync,img_home;
	String username;
	String password;
	
	public void onCreate(Bundle savedInstanceState) {    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.shoppinglist);
    	c = new Config();
    	s = new Setting();
    	
    	gridView = (GridView)findViewById(R.id.gridViewCategory);
    	btnAdd = (ImageButton)findViewById(R.id.btn_add_category);
    	img_sync = (ImageButton)findViewById(R.id.btn_sync_manual);
    	txtAdd = (EditText)findViewById(R.id.txt_category);
    	mainLayout=  (RelativeLayout)findViewById(R.id.layoShop);
    	
    	// Passing mainLayout with attachToRoot false gives the bar the parent's layout params
    	// without adding it, and addView then attaches it.
    	vwTop= getLayoutInflater().inflate(R.layout.topbar_login,mainLayout,false);
    	mainLayout.addView(vwTop);
    	
    	img_home = (ImageButton)findViewById(R.id.btn_home);
    	img_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent (v.getContext(), ToserbaYogyaActivity.class);
				startActivityForResult(intent,0);
				// Closes all three data sources before finishing, so their databases are not left
				// open once this activity is gone.
				scds.close();
				sfds.close();
				slds.close();
				finish();
			}
		});
    	
    	btn_login = (Button)findViewById(R.id.btn_login);
    	// The label follows the shared static flag, so it reflects a sign-in made on another
    	// screen.
    	if(ToserbaYogyaActivity.islogin)
    		btn_login.setText("Sign Out");
    	else
    		btn_login.setText("Sign In");
    	btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Signing out resets the shared flag and the label directly. Signing in goes
				// through dialogBoxLogin, which sets them only when the login call succeeds.
				if(ToserbaYogyaActivity.islogin){
					s.fungsiLogout("","");
					ToserbaYogyaActivity.islogin=false;
					btn_login.setText("Sign In");
				}
    			else
    				dialogBoxLogin();
			}
		});
    	
    	sfds = new ShoppingFavoriteDataSource(this);
    	scds = new ShoppingCategoryDataSource(this);
    	slds = new ShoppingListDataSource(this);
    	// All three sources are opened before getAllCategory runs and stay open until this screen
    	// leaves. The sync task also uses them from its background thread.
    	slds.open();
    	sfds.open();
        scds.open();
        
        // The list is cast to ArrayList, so getAllCategory must return that type.
        values = (ArrayList<ShoppingCategoryObj>) scds.getAllCategory();
        mAdapter = new CategoryAdapter(this, values, this);
        gridView.setAdapter(mAdapter);
        
        
        
        btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field only shows a hint. A false result from createCategory queues a
				// create entry keyed by catname. Otherwise createDeletedCategory is tried and
				// refreshes without queuing anything, and only when both return false is the name
				// reported as taken. Example: with an empty queue, adding Fruit stores
				// 'shoppingcategory', 'create', 'catname=Fruit'; a later Milk makes them
				// 'shoppingcategory;shoppingcategory', 'create;create',
				// 'catname=Fruit;catname=Milk'.
				if(!txtAdd.getText().toString().equals("")){							
					if(!scds.createCategory(0, txtAdd.getText().toString(),0)){
						JSONObject jo = c.getPost();
						try {
							// Entries are joined with ';' and no escaping, so content must not
							// contain ';', or the three parts fall out of step when the sync
							// splits them.
							if(jo.getString("resource").equals(""))
								c.savePost("shoppingcategory","create","catname="+txtAdd.getText().toString());
							else
								c.savePost(jo.getString("resource")+";shoppingcategory",jo.getString("action")+";create",jo.getString("content")+";catname="+txtAdd.getText().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// refreshList rebuilds the adapter from the database, so the new row
						// appears even though values was not touched here.
						refreshList();
						txtAdd.setText("");
					}else if(scds.createDeletedCategory(0, txtAdd.getText().toString(),0)){
						txtAdd.setText("");
						refreshList();
					}else
						Toast.makeText(getApplicationContext(), "Category name already exist..", Toast.LENGTH_SHORT).show();
				}else
					Toast.makeText(getApplicationContext(), "Please fill category name..", Toast.LENGTH_SHORT).show();
			}
		});
        img_sync.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A sync still running is not started again.
				if(isNetworkConnected() && !on_sync){
					// Only signed-in users sync. The icon switches to the running image here and
					// back in onPostExecute whatever the outcome.
					if(ToserbaYogyaActivity.islogin){
						Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();
					new Sinkronisasi().execute();
					img_sync.setImageResource(R.drawable.on_sync);
					}else{
						Toast.makeText(getApplicationContext(), "Please login to sync data..", Toast.LENGTH_SHORT).show();
					}
				}
				else
					Toast.makeText(getApplicationContext(), "No internet connection..", Toast.LENGTH_SHORT).show();
			}
        	
        });
        
        // Stops the keyboard opening on its own for txtAdd when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
	/**
	 * Swaps in a fresh adapter over a new query rather than updating the old list. It is called
	 * after every local edit, and by onPostExecute on the UI thread after a sync.
	 */
	public  void refreshList(){
    	values = (ArrayList<ShoppingCategoryObj>) scds.getAllCategory();
    	mAdapter = new CategoryAdapter(this, values, this);
    	gridView.setAdapter(mAdapter);
    }
	/**
	 * A network that is still connecting counts as connected; request failures during the sync are
	 * caught per entry.
	 */
	public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // null when there is no active network
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
	/**
	 * Hands Setting.url to the web activity under the key "myKey", then finishes this screen.
	 */
	public void createAccount() {

		Intent in = new Intent(getApplicationContext(), web.class);
		Bundle myBundle = new Bundle();
		myBundle.putString("myKey", Setting.url);
		in.putExtras(myBundle);
		startActivityForResult(in, 0);
		
		finish();
	}
	/**
	 * The username and password are copied into fields when Sign In is pressed. The shared flag
	 * and the button label change only when s.fungsiLogin returns true.
	 */
	public void dialogBoxLogin(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Sign In to your account to synchronise your shopping list data.");
    	LayoutInflater inflater = getLayoutInflater();
    	View passView= inflater.inflate(R.layout.view_login, null);
    	builder.setView(passView);
    	final EditText txt_email = (EditText)passView.findViewById(R.id.username);
    	final EditText txt_password = (EditText)passView.findViewById(R.id.password);
    	builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			
    			username = txt_email.getText().toString();
    			password = txt_password.getText().toString();
    			
    			if(s.fungsiLogin(username, password)){
    				Toast.makeText(getApplicationContext(),"Processing..",Toast.LENGTH_SHORT).show();
    				btn_login.setText("Sign Out");
    				ToserbaYogyaActivity.islogin=true;
    			}else
    				Toast.makeText(getApplicationContext(), "Login failed.. Try again...",Toast.LENGTH_LONG).show();
    		}
    	});
    	// The negative button serves as the sign-up path rather than a cancel.
    	builder.setNegativeButton("Create", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			createAccount();
    		}
    	});
    	
    	builder.show();
	}
    /**
     * Copies the arguments to final locals so the listener can capture them. On Yes the row is
     * removed locally by its auto id first. The delete entry is then queued under the name rather
     * than the id, because the sync finds the category again by name through getCatId and
     * getDeletedCategoryByName.
     */
    public void deleteCategory(int autocatid,String catname){
    	final int fautocatid = autocatid;
    	final String fcatname =catname;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Delete this Category and all Content?");
    	
    	builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			scds.deleteCategory(""+fautocatid);
    			JSONObject jo = c.getPost();
    			try {
					if(jo.getString("resource").equals(""))
						c.savePost("shoppingcategory","delete","catname="+fcatname);
					else 
						c.savePost(jo.getString("resource")+";shoppingcategory",jo.getString("action")+";delete",jo.getString("content")+";catname="+fcatname);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				refreshList();
    		}
    	});
    	builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.cancel();
    		}
    	});
    	builder.show();
    }
    
    
    /**
     * Passes the category's catid and catname to StuffList, then closes the data sources and
     * finishes, as the home button does.
     */
    public void showStuff (View v, int catid,String catname){
    	Intent intent = new Intent(v.getContext(),StuffList.class);
        intent.putExtra("catid", catid);
        intent.putExtra("catname", catname);
        startActivityForResult(intent,0);
        scds.close();
		slds.close();
		sfds.close();
        finish();
    }
    /**
     * The new name is checked against existing names first; a clash returns early without touching
     * the database or the queue.
     */
    public void editNameCategory(String autocatid){
    	final String autoid =autocatid;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Enter new category name");
    	
    	// Set up the input
    	final EditText input = new EditText(this);
    	// Specify the type of input expected
    	input.setInputType(InputType.TYPE_CLASS_TEXT);
    	builder.setView(input);

    	// Set up the buttons
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			nama= input.getText().toString();
    			if(!scds.getCategoryByName(nama))
    				scds.updateName(autoid,nama);
    			else{
    				// Nothing was renamed, so nothing is queued.
    				Toast.makeText(getApplicationContext(), "Category name already exist..", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			// The queued entry carries only the local auto id, 'catid=<autoid>'. The sync
    			// reads the current name and server id at send time, so two renames before a sync
    			// both send the last name.
    			JSONObject jo = c.getPost();
    			try {
					if(jo.getString("resource").equals(""))
						c.savePost("shoppingcategory","update","catid="+autoid);
					else
						c.savePost(jo.getString("resource")+";shoppingcategory",jo.getString("action")+";update",jo.getString("content")+";catid="+autoid);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
    			refreshList();
    		}
    	});
    	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.cancel();
    		}
    	});

    	builder.show();
    }
    
    /**
     * The back key goes to the main screen and closes the sources like the home button. The event
     * is still passed to super afterwards.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(getApplicationContext(),
					ToserbaYogyaActivity.class);
			startActivityForResult(myIntent, 0);
			scds.close();
			sfds.close();
			slds.close();
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.custom_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Both items start the chosen screen and finish this one.
		case R.id.btn_setting:
			Intent it = new Intent(this, Setting.class);
			startActivityForResult(it, 0);
			finish();
			return true;
		case R.id.btn_about:
			Intent it1 = new Intent(this, About.class);
			startActivityForResult(it1, 0);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Runs the push-then-pull sync off the UI thread. status tells onProgressUpdate what happened
	 * last: 0 after a queued entry was handled, 1 after the pull steps, 2 at the end. completed
	 * records whether anything succeeded, and onPostExecute uses it to decide whether to refresh
	 * the grid and trim the queue.
	 */
	private class Sinkronisasi extends AsyncTask<String, Integer, Integer> {
		HttpResponse hr;
		/** The queue as this sync read it, and the entries of it that stay queued. */
		String[] read = {"", "", ""}, left = {"", "", ""};
		boolean completed = false;
		/**
		 * Set when the server returned any category, item or favourite, so a sync that sent
		 * nothing can still count as completed.
		 */
		boolean flag_getdata=false;
		int status=0;
		String TAG_STATUS0 = "Login to server";
		String TAG_STATUS1 = "Sending data to server..";
		String TAG_STATUS2 = "Get data from server..";
		String TAG_STATUS3 = "Sync with local database..";
		String[] TAG_STATUS = {TAG_STATUS1,TAG_STATUS2,TAG_STATUS3};

		@Override
		protected Integer doInBackground(String... params) {
			on_sync = true;
						
			
			// The queue is read once here. read keeps that exact text, so onPostExecute can tell
			// it apart from entries added while the task ran.
			JSONObject jo = c.getPost();
			
			try {
				String tr = jo.getString("resource");
				String ta = jo.getString("action");
				String tc = jo.getString("content");
				read = new String[]{tr, ta, tc};
				
				// The three strings are split in step, and entry i of each forms one queued
				// change, so they must hold the same number of parts. An empty queue splits into a
				// single empty entry. That entry reaches the last branch, throws before any
				// request, and is kept as empty text that keep() trims away.
				String[] atr = tr.split(";");
				String[] ata = ta.split(";");
				String[] atc = tc.split(";");
				for(int i=0;i<atr.length;i++){
					// sent becomes true once a branch reaches its end without throwing, even where
					// no request was needed. Together with the status check below, it decides
					// whether the entry leaves the queue.
					boolean sent = false;
					if(atr[i].equalsIgnoreCase("shoppingcategory")){
						// The action name is placed in the URL path, so create, delete and update
						// go to different endpoints under the same base.
						String path = "http://www.shop.example/api/shopping_category/action/"+ata[i];
						if(ata[i].equalsIgnoreCase("create")){
								try {
									Log.v("path", "path:"+path);
									// saveIdServer must follow straight away, since it reads the
									// body of this same response to learn the server catid for the
									// new category.
									hr = makeRequestNew(path,atc[i]);
									saveIdServer();
									status = 0;
									sent = true;
									publishProgress();
									Log.v("sinkronisasi", hr.getStatusLine().toString());					
									
								} catch (Exception e) {
									e.printStackTrace();
								}
						}else if(ata[i].equalsIgnoreCase("delete")){
							try {
								// Content is 'catname=<name>', so tparams[1] is the name, which
								// getCatId maps to its id. The request is sent only while that
								// name is still marked deleted, and shiftDeleteCategory then
								// removes the local row by its auto id.
								String[] tparams = atc[i].split("=");
								Log.v("tparams","tparams="+tparams[1]);								
								String catid = scds.getCatId(tparams[1]);
								Log.v("catid","catid="+catid);
								if(scds.getDeletedCategoryByName(tparams[1])){
									hr = makeRequestNew(path,"catid="+catid);
									scds.shiftDeleteCategory(scds.getAutoCatId(catid));
								}								
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());							
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(ata[i].equalsIgnoreCase("update")){
							try {
								String[] tparams = atc[i].split("=");
								Log.v("tparams","tparams="+tparams[1]);								
								// Content is 'catid=<local auto id>'. Both the server catid and
								// the name are read from the database now, so the server gets the
								// latest name.
								String catid = scds.getCatIdByAuto(tparams[1]);
								Log.v("catid","catid="+catid);
								hr = makeRequestNew(path,"catid="+catid+"&catname="+scds.getNameByAutoCatid(tparams[1]));
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());							
								
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					}else if(atr[i].equalsIgnoreCase("shopping_list")){
						String path = "http://www.shop.example/api/shopping_list/action/"+ata[i];
						if(ata[i].equalsIgnoreCase("create")){
							try {
								// The value after '=' is used both to find the catid and as the
								// item name. saveStuffIdServer then stores the slid the server
								// returned.
								String[] tparams = atc[i].split("=");
								String catid = slds.getCatId(tparams[1]);
								hr = makeRequestNew(path,"catid="+catid+"&name="+tparams[1]);								
								saveStuffIdServer();
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(ata[i].equalsIgnoreCase("update")){
							try {
								// Only the first '&' part, '<key>=<local id>', is used. Every
								// other field is reloaded from the local row, and detail is left
								// out of the request when it is empty.
								String[] id = atc[i].split("&")[0].split("="); 
								String slid = slds.getSlidById(id[1]);
								String catid = slds.getCatIdById(id[1]);
								ShoppingListObj tslo = slds.getSLOById(id[1]);
								String name = tslo.getName();
								String price =""+tslo.getPrice();
								String currency = tslo.getCurrency();
								String amount = ""+tslo.getAmount();
								String unit = tslo.getUnit();
								String detail = tslo.getDetail();
								String purchased = ""+tslo.getPurchased();
								String favourite = ""+tslo.getFavourite();
								String paramsupdate = "";
								if(detail.equals(""))
									paramsupdate = "slid="+slid+"&catid="+catid+"&name="+name+"&price="+price+"&currency="+currency+"&amount="+amount+"&unit="+unit+"&purchased="+purchased+"&favourite="+favourite;
								else
									paramsupdate = "slid="+slid+"&catid="+catid+"&name="+name+"&price="+price+"&currency="+currency+"&amount="+amount+"&unit="+unit+"&detail="+detail+"&purchased="+purchased+"&favourite="+favourite;
								Log.v("paramsupdate", "paramsupdate: "+paramsupdate);
								hr = makeRequestNew(path,paramsupdate);								
								status = 0;
								sent = true;
								publishProgress();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else if(ata[i].equalsIgnoreCase("delete")){
							try {
								String[] tparams = atc[i].split("=");
								Log.v("tparams","tparams="+tparams[1]);								
								String slid = slds.getSlidById(tparams[1]);
								Log.v("catid","catid="+slid);
								// The item is looked up by local id to get its name. The server
								// request and the local shiftDeleteStuff run only while that name
								// is marked deleted.
								if(slds.getListDeletedByName(slds.getSLOById(tparams[1]).getName())){
									hr = makeRequestNew(path,"slid="+slid);
									slds.shiftDeleteStuff(tparams[1],slds.getCatIdByAuto(tparams[1]));
								}								
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());	
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}					
					}else{
						// Any other resource is treated as a favourite change with content
						// '<key>=<local id>&<key>=<value>'. Example: 'a=7&b=0' sends the slid of
						// row 7 with favourite=0, and then removes local favourite 7.
						String path = "http://www.shop.example/api/shopping_list/favourite/update";
						try {
							Log.v("path", "path:"+path);
							String[] tparams = atc[i].split("&");
							String[] param1 = tparams[0].split("=");
							String[] param2 = tparams[1].split("=");
							String slid = slds.getSlidById(param1[1]);
							hr = makeRequestNew(path,"slid="+slid+"&favourite="+param2[1]);
							if(param2[1].equals("0"))
								sfds.shiftDeleteFavorite(param1[1]);
							status = 0;
							sent = true;
							publishProgress();	
							Log.v("sinkronisasi", hr.getStatusLine().toString());							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// An entry that threw before it was sent, or that the server refused, stays queued.
					if(!sent || (hr != null && hr.getStatusLine().getStatusCode() != 200)){
						// Example: with queued entries A;B;C where only B fails, left[0] ends as
						// ';B'.
						left[0] += ";"+atr[i]; left[1] += ";"+ata[i]; left[2] += ";"+atc[i];
					}
				}			
				
				// Pull step. The catid and name arrays are read in parallel by index, and each
				// catid must parse as an integer.
				CategoryJSON caj = new CategoryJSON();
				String[] tmpcatid = caj.getArrCatID();
				String[] tmpnames = caj.getArrNames();
				if(tmpcatid!=null){
					for (int k=0;k<tmpcatid.length;k++){
						scds.createCategory(Integer.parseInt(tmpcatid[k]), tmpnames[k],0);						
						flag_getdata=true;
					}
				}
				status = 1;
				
				ShoppingListJSON slj = new ShoppingListJSON();
				ShoppingListObj[] tempslo = slj.getSlo();
				if(tempslo!=null){
					for (int k=0;k<tempslo.length;k++){
						int slid = tempslo[k].getSlid();
						int catid = tempslo[k].getCatid();
						// Server items refer to the server catid, which is mapped to the local
						// auto id through the categories just stored, so categories must be pulled
						// before items.
						int autocatid = Integer.parseInt(scds.getAutoCatId(""+catid));//get autocatid by catid sinkronisasi dari db
						String name = tempslo[k].getName();
						int price = tempslo[k].getPrice();
						String currency = tempslo[k].getCurrency();
						int amount = tempslo[k].getAmount();
						String unit = tempslo[k].getUnit();
						String detail = tempslo[k].getDetail();
						int purchased = tempslo[k].getPurchased();
						int favourite = tempslo[k].getFavourite();
						Log.v("SLO di background", "SLO di background: "+name);
						Log.v("SLO di background", "Amount SLO di background: "+amount);
						slds.syncStuff(slid, autocatid, name, price, currency, amount, unit, detail, purchased, favourite);					
						flag_getdata=true;
					}
				}
				
				status = 1;
				
				FavouriteJSON fj = new FavouriteJSON();
				ShoppingFavoriteObj []tempfav = fj.getSfo();
				if(tempfav != null){
					for(int k=0;k<tempfav.length;k++){
						// Favourites are matched to local items by name, so this step needs the
						// items pulled above. Every field except the name comes from the local
						// item.
						ShoppingListObj s = slds.getSLOByName(tempfav[k].getFavname());
						sfds.syncFavorite(s.getAutolistid(),s.getCatid(), tempfav[k].getFavname(), s.getPrice(), s.getCurrency(), s.getAmount(), s.getUnit(), s.getDetail(),s.getPurchased(), s.getFavourite());
						flag_getdata=true;
					}
				}
				
				status = 1;
				
				// A final publishProgress with status 1 lets onProgressUpdate mark the sync
				// completed when any data came down.
				publishProgress();
				
				
				status = 2;
					
				// Cleared before returning, so the next tap on the sync button can start a new
				// task.
				on_sync=false;
				return null;

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}	
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			
			// No request is sent for a delete already undone, so hr can still be null.
			if(status == 0 && hr != null){
					// With status 0, a 200 reply marks the sync completed, and any other code
					// shows its reason phrase.
					int kode = hr.getStatusLine().getStatusCode();
					if(kode == 200){
						Toast.makeText(getApplicationContext(), "Synchronize data is processing..", Toast.LENGTH_LONG).show();
						completed = true;
					}else{
						Toast.makeText(getApplicationContext(), "Status: " + hr.getStatusLine().getReasonPhrase(), Toast.LENGTH_SHORT).show();
					}
			}else{
				if(flag_getdata)
					completed=true;	
			}
			
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Without any success the queue is left untouched and the grid is not refreshed. The
			// icon always returns to the idle image.
			if(completed){		
				refreshList();
				try {
					// Drops only what this sync sent; entries queued while it ran stay.
					JSONObject jo = c.getPost();
					// Each part is rebuilt by keep with its own index, so the three strings stay
					// aligned only if they were aligned before.
					c.savePost(keep(0, jo.getString("resource")),
							keep(1, jo.getString("action")),
							keep(2, jo.getString("content")));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			img_sync.setImageResource(R.drawable.off_sync);
		}

    /** Part k of the queue as it now stands, less what this sync read, after the entries it kept. */
    String keep(int k, String now) {
    	// If the queue still starts with what was read, its tail is what was queued meanwhile;
    	// otherwise the whole current text counts as new. Example: read 'a;b', left ';b' and now
    	// 'a;b;c' give added ';c' and the result 'b;c'.
    	String added = now.startsWith(read[k]) ? now.substring(read[k].length()) : ";" + now;
    	return (left[k] + added).replaceAll("^;+|;+$", "");
    }

    /**
     * Builds a form-encoded POST from 'name=value&name=value' text and runs it on the shared
     * ToserbaYogyaActivity.httpclient. Request exceptions go to the caller, which then keeps the
     * entry queued.
     */
    public HttpResponse makeRequestNew(String path,String params) throws ClientProtocolException, IOException  {
		HttpPost httppost = new HttpPost(path);
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		// Splits only where a name= follows, so a value holding '&' (e.g. "Salt & Pepper") stays whole.
		String[] tparams = params.split("&(?=\\w+=)");
		for(int i=0;i<tparams.length;i++){
			// Limit 2 keeps any later '=' inside the value, so 'b=x=y' gives name 'b' and value
			// 'x=y'. A part with no '=' has no itparams[1] and throws.
			String[] itparams = tparams[i].split("=", 2);
			entity.add(new BasicNameValuePair(itparams[0], itparams[1]));
		}
		try {			
			// UrlEncodedFormEntity encodes the names and values itself, so callers pass them
			// unencoded.
			httppost.setEntity(new UrlEncodedFormEntity(entity));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return ToserbaYogyaActivity.httpclient.execute(httppost);
    }
    
    /**
     * Reads the body of hr, the reply to a category create, as ISO-8859-1 text and expects
     * data.catname and data.catid in it. The local row with that name gets the server catid. Read
     * or parse failures are only logged, and the local id stays as it was.
     */
    public void saveIdServer(){
		HttpEntity entity = hr.getEntity();
		InputStream is;
		String json;
		try {				
			is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are rejoined with '\n', which the JSON parser skips as whitespace.
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
			JSONObject jObj = new JSONObject(json);
			Log.v("catname", "catname="+jObj.getJSONObject("data").getString("catname"));
			Log.v("catid", "Server catid="+jObj.getJSONObject("data").getInt("catid"));	
			Log.v("ShoppingCategory", "ShoppingCategory catid: "+scds.getCatId(jObj.getJSONObject("data").getString("catname")));
			scds.updateIdServer(jObj.getJSONObject("data").getString("catname"), jObj.getJSONObject("data").getInt("catid"));
			Log.v("ShoppingCategory", "NewShoppingCategory catid: "+scds.getCatId(jObj.getJSONObject("data").getString("catname")));
			
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	}
    /**
     * Works as saveIdServer does, but for a list item: data.name and data.slid from the create
     * reply store the server slid on the local item with that name.
     */
    public void saveStuffIdServer(){
		HttpEntity entity = hr.getEntity();
		InputStream is;
		String json;
		try {				
			is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
			JSONObject jObj = new JSONObject(json);
			Log.v("name", "name="+jObj.getJSONObject("data").getString("name"));
			Log.v("slid", "Server slid="+jObj.getJSONObject("data").getInt("slid"));	
			slds.updateIdServer(jObj.getJSONObject("data").getString("name"), jObj.getJSONObject("data").getInt("slid"));
			
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	}
	}
}
