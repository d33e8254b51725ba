/*
 * Lists the items of one category, with the category id and name taken from the launching intent's
 * extras. In onCreate it opens a ShoppingListDataSource and a ShoppingFavoriteDataSource, and
 * every path that finishes the activity closes both. Adding or deleting an item writes to the list
 * data source, then appends an operation through the Config object's getPost and savePost as
 * semicolon-joined resource, action and content strings. refreshList then reloads the grid from
 * the database. Sign-in handling matches the other screens and uses the static
 * ToserbaYogyaActivity.islogin.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.toserbayogya.adapter.StuffAdapter;
import com.garreza.toserbayogya.setting.Config;
import com.garreza.toserbayogya.sqlite.ShoppingFavoriteDataSource;
import com.garreza.toserbayogya.sqlite.ShoppingListDataSource;
import com.garreza.toserbayogya.sqlite.ShoppingListObj;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StuffList extends Activity {
	
	RelativeLayout mainLayout;
	View vwTop;
	ImageButton img_home;
	Button btn_login;
	GridView gridView;
	String[] arrStuff;
	private ArrayList<String> listStuff;
	TextView txt_judul;
	EditText txt_stuff;
	ImageButton bt_addstuff;
	ImageButton bt_fav;
	/**
	 * The category id is used for every query and forwarded to FavoriteList and DetailStuff so
	 * they can return to this category.
	 */
	int autocatid = 0;
	String judul="";
    /**
     * Opened near the end of onCreate; the click handlers close them, and handlers can only run
     * after onCreate has returned.
     */
    public ShoppingListDataSource datasource;
    public ShoppingFavoriteDataSource fdatasource;
	public Config c;
	ArrayList<ShoppingListObj> values;
	StuffAdapter mAdapter;
	String password;
	String nama;
	Setting s;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stufflist);
		
		c = new Config();
		s = new Setting();
		
		gridView = (GridView) findViewById(R.id.gridViewStuff);
		
		Bundle bundel = getIntent().getExtras();
		// The launching intent must carry extras with "catid" as an Integer. With no extras,
		// getExtras returns null and this line throws.
		autocatid = (Integer)bundel.get("catid");
		judul = (String)bundel.get("catname");

		mainLayout = (RelativeLayout)this.findViewById(R.id.layoStuff);
		vwTop = getLayoutInflater().inflate(R.layout.topbar_login, mainLayout, false);
		mainLayout.addView(vwTop);
		img_home = (ImageButton) findViewById(R.id.btn_home);
		img_home.setOnClickListener(new OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	  Intent it = new Intent(v.getContext(), ToserbaYogyaActivity.class);
				startActivityForResult(it, 0);
				// Both data sources are closed before finish, as on every other exit from this
				// screen.
				datasource.close();
				fdatasource.close();
				finish();
	    	}
	      });
		
		btn_login = (Button) findViewById(R.id.btn_login);
		if(ToserbaYogyaActivity.islogin==true)
		{
			btn_login.setText("Sign Out");
		}
		else
		{
			btn_login.setText("Sign In");
		}
		
		
		//BUTTON LOGIN / LOGOUT
		
		btn_login.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  if(ToserbaYogyaActivity.islogin==true)
					{
		    		  s.fungsiLogout("","");
		    		  ToserbaYogyaActivity.islogin = false;
		    		  btn_login.setText("Sign In");
					}
					else
					{
				    	  dialogBoxLogin();
					}
		    	}
		      });
	

		txt_stuff = (EditText)findViewById(R.id.txt_stuff);
		txt_judul = (TextView)findViewById(R.id.lb_cat_names);
		txt_judul.setText(judul);
		
		bt_fav = (ImageButton)findViewById(R.id.btn_fav_stuff);
		bt_fav.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  Intent intent = new Intent(v.getContext(), FavoriteList.class);
		    	  intent.putExtra("catid", autocatid);
		  		  intent.putExtra("catname", judul);
		  		  startActivityForResult(intent, 0);
		  		  fdatasource.close();
		  		  datasource.close();
		  		  finish();
		    	}
		      });
		
		bt_addstuff = (ImageButton)findViewById(R.id.btn_add_stuff);
		bt_addstuff.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  // Only the exact empty string is rejected, so text made only of spaces is
		    	  // accepted as a name.
		    	  if(!txt_stuff.getText().toString().equals(""))
		    	  {
		    		  // Every field except the category and name is passed as 0 or "". A false
		    		  // return is the success path here: only then is a create operation recorded
		    		  // and the field cleared.
		    		  boolean erroStuff = datasource.createStuff(0, autocatid, txt_stuff.getText().toString(), 0, "",0,"","",0,0);
		    		  if(erroStuff==false)
		    		  {
		    			  JSONObject jo = c.getPost();
		    			  try {
							// An empty stored resource starts a new record; otherwise each of the
							// three parts gets ";" plus a new entry, so entry k lines up across
							// them. With "shopping_list", "create", "name=Rice" and "Milk" typed,
							// the result is "shopping_list;shopping_list", "create;create",
							// "name=Rice;name=Milk".
							if(jo.getString("resource").equals(""))
							  {
								  c.savePost("shopping_list", "create", "name="+txt_stuff.getText().toString());
							  }
							  else
							  {
								  c.savePost(jo.getString("resource")+";shopping_list", jo.getString("action")+";create", jo.getString("content")+";name="+txt_stuff.getText().toString());
							  }
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
		    			  
		    			  refreshList();
		    			  txt_stuff.setText("");
		    		  }
		    		  else
		    		  {
		    			  //cek apakah replace atau bukan
	    				  boolean erroStuff2 = datasource.createDeletedStuff(0, autocatid, txt_stuff.getText().toString(), 0, "",0,"","",0,0);
	    				  if(erroStuff2==true)
		    			  {
	    					 txt_stuff.setText("");
	    					 refreshList();
		    			  }
		    			  else
		    			  {
		    				  Toast.makeText(getApplicationContext(), "Stuff name already exist..", Toast.LENGTH_SHORT).show();
		    			  }
		    		  }
		    	  }
		    	  else
		    	  {
		    		  Toast.makeText(getApplicationContext(), "Please fill stuff name..", Toast.LENGTH_SHORT).show();
		    	  }
		    	}
		      });
			  
		      fdatasource = new ShoppingFavoriteDataSource(this);
			  fdatasource.open();
			  datasource = new ShoppingListDataSource(this);
	          datasource.open();
	          // The cast requires getStuffByCategory to return an ArrayList at runtime, or a
	          // ClassCastException follows.
	          values = (ArrayList<ShoppingListObj>)datasource.getStuffByCategory(autocatid);
			  mAdapter = new StuffAdapter(this, values,this);
			  gridView.setAdapter(mAdapter);
	    	
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
	}
	
	/**
	 * Rebuilds the adapter from a fresh database query instead of changing the old list in place.
	 */
	public void refreshList()
	{
		values = (ArrayList<ShoppingListObj>)datasource.getStuffByCategory(autocatid);
		mAdapter = new StuffAdapter(this, values,this);
		gridView.setAdapter(mAdapter);
	}
	
	public void createAccount()
	{
		
		// Same as the version in Store, but both data sources are closed before finishing.
		Intent in = new Intent(getApplicationContext(), web.class);  
		Bundle myBundle = new Bundle();  
		myBundle.putString("myKey", Setting.url); //Web URL
		in.putExtras(myBundle); 
		startActivityForResult(in, 0);
		datasource.close();
		fdatasource.close();
		finish();
    }
    
    public void dialogBoxLogin()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Sign In to your account to synchronise your shopping list data.");

		View passView = getLayoutInflater().inflate(R.layout.view_login,null);
	    builder.setView(passView);
	    
	    final EditText txt_email = (EditText)passView.findViewById(R.id.username);
	    final EditText txt_password = (EditText)passView.findViewById(R.id.password);
	    
	    builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {

	        	nama = txt_email.getText().toString();
	        	password = txt_password.getText().toString();
	        	// Uses the same login flow as Store: on true the button text and the shared static
	        	// flag are both updated.
	        	boolean res = s.fungsiLogin(nama,password);

				if(res==true)
				{
					Toast.makeText(getApplicationContext(), "Processing..", Toast.LENGTH_SHORT).show();
					btn_login.setText("Sign Out");
					ToserbaYogyaActivity.islogin=true;
	        	}
				else
				{
					Toast.makeText(getApplicationContext(), "Login failed.. Try again...",Toast.LENGTH_LONG).show();
				}
	        }
	    });
	    builder.setNegativeButton("Create", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	createAccount();
	        }
	    });
	    builder.show();
	    
    }
    
    /**
     * Asks for confirmation. On "Yes" it deletes the row by id and category, records a delete
     * operation as "slid=" plus the id (id 7 gives "slid=7") using the same append rule as add,
     * and refreshes the grid.
     */
    public void deleteStuff(final int autostuffid, final int catid)
    {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Delete this Stuff?");

	    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	// Both ids are turned into strings by concatenation with "".
	        	datasource.deleteStuff(""+autostuffid, ""+catid);
	        	JSONObject jo = c.getPost();
	        	
			  try
			  {
				  if(jo.getString("resource").equals(""))
				  {
					  c.savePost("shopping_list", "delete", "slid="+autostuffid);
				  }
				  else
				  {
					  c.savePost(jo.getString("resource")+";shopping_list", jo.getString("action")+";delete", jo.getString("content")+";slid="+autostuffid);
				  }
					
			  } catch (JSONException e) {
				e.printStackTrace();
			  } catch (IOException e) {
				e.printStackTrace();
			  }
			 refreshList(); 
	        }
	    });
	    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	// Cancelling only closes the dialog; nothing is deleted or recorded.
	        	dialog.cancel();
	        }
	    });
	    builder.show();
	    
    }
	
    public void detailStuff(View v, int autolistid)
    {
    	// Passes the category id, name and item id so the detail screen can identify the item and
    	// return to this category.
    	Intent intent = new Intent(v.getContext(), DetailStuff.class);
  	    intent.putExtra("catid", autocatid);
  	    intent.putExtra("catname", judul);
  	    intent.putExtra("autolistid", autolistid);
		startActivityForResult(intent, 0);
		datasource.close();
		fdatasource.close();
		finish();
    }
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	// Back leads to ShoppingList, not to whichever screen opened this one.
	        	Intent myIntent = new Intent(getApplicationContext(), ShoppingList.class);  
	     		startActivityForResult(myIntent, 0);
	     		datasource.close();
				fdatasource.close();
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
         // Each handled item closes both data sources before finishing, matching the other exits.
         switch (item.getItemId()) 
         {
         case R.id.btn_setting:
               Intent it = new Intent(this, Setting.class);
               startActivityForResult(it, 0);
               datasource.close();
               fdatasource.close();
               finish();

             return true;
         case R.id.btn_about:
             Intent it2 = new Intent(this, About.class);
             startActivityForResult(it2, 0);
             datasource.close();
             fdatasource.close();
             finish();

             return true;
         default:
             return super.onOptionsItemSelected(item);
             }
     }

}
