/*
 * Edits one stored shopping-list item and returns to its category's item list. The starting intent
 * supplies "catid", "catname" and "autolistid"; the item is read through ShoppingListDataSource
 * and its first record fills the form. Saving checks the numbers, updates the database, adds a
 * "shopping_list"/"update" entry to the pending post kept by Config, and goes back to StuffList.
 * Each way out of the screen — save, cancel, back key, home, menu items or account creation —
 * closes the data source before finish(). The top bar also signs in or out by toggling the shared
 * ToserbaYogyaActivity.islogin flag.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.toserbayogya.setting.Config;
import com.garreza.toserbayogya.sqlite.ShoppingListDataSource;
import com.garreza.toserbayogya.sqlite.ShoppingListObj;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailStuff extends Activity {
	RelativeLayout mainLayout;

	View vwTop;
	ImageButton img_home;

	EditText spin_price;
	EditText spin_amount;
	TextView stuff_category;
	EditText stuff_names;
	EditText stuff_amount;
	EditText stuff_price;
	EditText stuff_details;
	/**
	 * Rows returned for autolistid; only the first one fills the form.
	 */
	ArrayList<ShoppingListObj> values;
	/**
	 * autocatid and judul are passed back to StuffList so it reopens the same category.
	 */
	int autocatid=0;
	String judul="";
	int autolistid=0;
	ImageButton btn_save,btn_reset,btn_cancel;
	public ShoppingListDataSource datasource;
	private static final String[] items_price = {"US$","Rp"};
	private static final String[] items_amount={"Kg","Buah","Lusin","Item"};
	Setting s;
	Button btn_login;
	String nama,password;
	Config c;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailstuff);
		c=new Config();
		s=new Setting();
		Bundle bundel = getIntent().getExtras();	
		autocatid = (Integer) bundel.get("catid");
		judul=(String) bundel.get("catname");
		autolistid = (Integer) bundel.get("autolistid");
		datasource = new ShoppingListDataSource(this);
		// The data source is opened here and stays open until one of the exit paths closes it.
		datasource.open();
		values = (ArrayList<ShoppingListObj>) datasource.getStuffById(autolistid);
       
		spin_price = (EditText) findViewById(R.id.spinner_price);
		spin_amount = (EditText) findViewById(R.id.spinner_amount);
		stuff_category= (TextView) findViewById(R.id.lb_stuff_names);
		
		stuff_names= (EditText) findViewById(R.id.txt_dstuff_names);
		stuff_price= (EditText) findViewById(R.id.txt_dstuff_price);
		stuff_amount= (EditText) findViewById(R.id.txt_dstuff_amount);
		stuff_details= (EditText) findViewById(R.id.txt_details);
		
		btn_save= (ImageButton) findViewById(R.id.btn_save_stuff);
		btn_reset= (ImageButton) findViewById(R.id.btn_reset_stuff);
		btn_cancel= (ImageButton) findViewById(R.id.btn_cancel_stuff);

		mainLayout = (RelativeLayout) findViewById(R.id.layoDStuff);
		vwTop = getLayoutInflater().inflate(R.layout.topbar_login, mainLayout,false);
		mainLayout.addView(vwTop);
		
		
		img_home = (ImageButton)findViewById(R.id.btn_home);
		img_home.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				Intent it = new Intent(v.getContext(),ToserbaYogyaActivity.class);   
				startActivityForResult(it,0);  
				datasource.close();
				finish();
			}
		});
		btn_login = (Button) findViewById(R.id.btn_login);
		// The label follows the shared islogin flag, so it matches a sign-in made on another
		// screen.
		if(ToserbaYogyaActivity.islogin){
			btn_login.setText("Sign Out");
		}else{
			btn_login.setText("Sign In");
		}
		btn_login.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				if(ToserbaYogyaActivity.islogin){
					s.fungsiLogout("","");
					ToserbaYogyaActivity.islogin=false;
					btn_login.setText("Sign In");
				}else{
					dialogBoxLogin();
				}
			}
		});		
		btn_save.setOnClickListener(new View.OnClickListener() 
        {    
            public void onClick(View v) 
            {
            	// Price and amount go through Integer.parseInt, so empty or non-numeric text is
            	// refused with a toast before anything is stored or queued.
            	try {
            		Integer.parseInt(stuff_price.getText().toString());
            		Integer.parseInt(stuff_amount.getText().toString());
            	} catch (NumberFormatException e) {
            		Toast.makeText(getApplicationContext(),"Price and amount must be whole numbers..",Toast.LENGTH_SHORT).show();
            		return;
            	}
            	// Runs only after both numbers have parsed, so these second parseInt calls cannot
            	// throw.
            	datasource.updateStuff(autolistid,stuff_names.getText().toString(),Integer.parseInt(stuff_price.getText().toString()),spin_price.getText().toString(),Integer.parseInt(stuff_amount.getText().toString()),spin_amount.getText().toString(),stuff_details.getText().toString());
            	String slid=""+autolistid;
            	// queue the update so it is synchronised later
            	JSONObject jo=c.getPost();
            	// With no pending post, a new one starts as shopping_list/update/slid=N. Otherwise
            	// each part is appended after ';', e.g. resource "category", action "insert",
            	// content "cid=3" with slid 7 become "category;shopping_list", "insert;update",
            	// "cid=3;slid=7".
            	try {
            		if(jo.getString("resource").equals("")){
            			c.savePost("shopping_list","update","slid="+slid);
            		}else{
            			c.savePost(jo.getString("resource")+";shopping_list",jo.getString("action")+";update",jo.getString("content")+";slid="+slid);
            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            	} catch (IOException e) {
            		e.printStackTrace();
            	}
            	// A toast, not a dialog, since this screen finishes below.
            	Toast.makeText(getApplicationContext(),"Data has been update..",Toast.LENGTH_SHORT).show();
            	Log.v("Data Disave","Data Disave");
            	Intent myIntent = new Intent(getApplicationContext(), StuffList.class);
            	myIntent.putExtra("catid",autocatid);
            	myIntent.putExtra("catname",judul);
            	startActivityForResult(myIntent,0); 
            	datasource.close();
				finish();
            }  
		});
		btn_reset.setOnClickListener(new View.OnClickListener() 
        {    
            public void onClick(View v) 
            {
            	// Price and amount are reset to "0", not to empty text, so a save right after
            	// reset still passes the number check.
            	spin_price.setText("");
				spin_amount.setText("");
				stuff_price.setText("0");
				stuff_amount.setText("0");
				stuff_details.setText("");
            }  
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() 
        {    
            public void onClick(View v) 
            {
            	Intent myIntent = new Intent(getApplicationContext(), StuffList.class);
            	myIntent.putExtra("catid",autocatid);
            	myIntent.putExtra("catname",judul);
            	startActivityForResult(myIntent,0); 
            	datasource.close();
				finish();
            }
		});
		  
			// values.get(0) throws when no row matched autolistid; the catch then leaves the form
			// with its layout defaults.
			try {
				
				stuff_category.setText(""+judul);
				stuff_names.setText(values.get(0).getName());
				stuff_price.setText(""+values.get(0).getPrice());
				stuff_amount.setText(""+values.get(0).getAmount());
				
				spin_price.setText(""+values.get(0).getCurrency());
				spin_amount.setText(""+values.get(0).getUnit());
				stuff_details.setText(values.get(0).getDetail());
			} catch (Exception e) {
			}

		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	}
	
	/**
	 * Shows a non-cancellable notice whose OK button only closes it.
	 */
	public void showDialogSave() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Data has been update..")
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Opens the web screen on Setting.url under the "myKey" extra, then closes the data source and
	 * finishes.
	 */
	public void createAccount(){
		Intent in = new Intent(getApplicationContext(), web.class);
		Bundle myBundle = new Bundle();
		myBundle.putString("myKey", Setting.url);
		in.putExtras(myBundle);
	 	startActivityForResult(in,0);
	 	datasource.close();
	 	finish();
	}
	public void dialogBoxLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Sign In to your account to synchronise your shopping list data.");
		
		// The dialog fields are read only when "Sign In" is pressed, so the text entered at that
		// moment is used.
		View passView = getLayoutInflater().inflate(R.layout.view_login, null);
		builder.setView(passView);
		final EditText txt_email = (EditText) passView.findViewById(R.id.username);
		final EditText txt_password = (EditText) passView.findViewById(R.id.password);
		
		builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				nama=txt_email.getText().toString();
				password=txt_password.getText().toString();
				// Only a true result from fungsiLogin sets the shared flag and the Sign Out label;
				// a failure only shows a toast.
				if(s.fungsiLogin(nama, password)){
					Toast.makeText(getApplicationContext(),"Processing..", Toast.LENGTH_SHORT).show();
					btn_login.setText("Sign Out");
					ToserbaYogyaActivity.islogin=true;
				}else{
					Toast.makeText(getApplicationContext(),"Login failed.. Try again...",Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton("Create",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			createAccount();
		}
		});
		builder.show();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// The back key leads to the category's item list with the same extras as cancel, and
        	// does not simply return to the previous screen.
        	Intent myIntent = new Intent(getApplicationContext(), StuffList.class);
        	myIntent.putExtra("catid",autocatid);
        	myIntent.putExtra("catname",judul);
        	startActivityForResult(myIntent,0); 
        	datasource.close();
			finish();
        } 

        return super.onKeyDown(keyCode, event);
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		// The options menu comes from the custom_setting resource, which holds the btn_setting and
		// btn_about items handled below.
		inflater.inflate(R.layout.custom_setting, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.btn_setting:
            {
            	Intent it = new Intent(this,Setting.class);   
            	startActivityForResult(it,0);  
            	datasource.close();
            	finish();
                break;
            }
           case R.id.btn_about:
            {
            	Intent it = new Intent(this,About.class);   
            	startActivityForResult(it,0);  
            	datasource.close();
                finish();
            	break;
            }
            // Any other item is left to the default handling, whose result is returned.
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }        
        return result;
    }
	
	
	
}
