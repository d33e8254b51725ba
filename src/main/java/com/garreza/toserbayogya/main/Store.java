/*
 * Shows a map and a grid of store names, and lets the user pick a store to mark on the map. On
 * creation it centres the map on a fixed default point, fills the spinner with "Nearby" followed
 * by the cities from CityJSON, and loads the nearby stores. The search button reloads the grid
 * through fillNearbyAdapter or fillAdapter, depending on the spinner choice. Each reload rebuilds
 * five parallel lists and the adapter together, and a grid tap reads the same index from those
 * lists to place a marker. Sign-in state lives in the static ToserbaYogyaActivity.islogin shared
 * with other screens, and every navigation away starts another activity and finishes this one.
 */
package com.garreza.toserbayogya.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garreza.toserbayogya.adapter.LocAdapter;
import com.garreza.toserbayogya.json.CityJSON;
import com.garreza.toserbayogya.json.StoreJSON;
import com.garreza.toserbayogya.setting.Koordinat;

import java.util.ArrayList;

public class Store extends FragmentActivity {
	
	
	RelativeLayout mainLayout;
	View vwTop;
	ImageButton img_home;
	Button btn_login;
	Button btn_search_loc;
	GridView gridView;
	String[] arrLoc;
	String[] arrCity;
	String[] arrStreet;
	String[] arrLatitude;
	String[] arrLongitude;
	Koordinat[] arrKoord;
	/**
	 * These five lists are parallel: index i of each describes the same store, and onItemClick
	 * depends on that alignment, so both fill methods always replace all five at once.
	 */
	private ArrayList<String> listLoc;
	private ArrayList<String> listCity;
	private ArrayList<String> listStreet;
	private ArrayList<String> listLatitude;
	private ArrayList<String> listLongitude;
	Spinner spin_loc;
	TextView title_map;
	StoreJSON ej;
	LocAdapter mAdapter;
	/**
	 * Set on each grid tap and used as the marker's title and snippet.
	 */
	String curent_store="";
	String curent_street="";
	/**
	 * lat and lng are the origin passed as strings to StoreJSON's two-argument constructor in
	 * fillNearbyAdapter; they are assigned only in onCreate.
	 */
	String lat;
	String lng;
	/**
	 * Replaced on every grid tap with the tapped store's coordinates.
	 */
	LatLng posisiStore = new LatLng(-6.918372, 107.618235);
	LatLng myPosition = new LatLng(-6.918372,107.618235);
	String[] items_loc;
    String password;
	String nama;
	Setting s;
	GoogleMap mMap;
	
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);
		s = new Setting();
		
		 // Get a handle to the Map Fragment
	       SupportMapFragment smf = ((SupportMapFragment) getSupportFragmentManager()
	                .findFragmentById(R.id.map));
	        mMap = smf.getMap();
	        CameraUpdate center =
		        	    CameraUpdateFactory.newLatLng(myPosition);
		        	CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);

		        	// moveCamera jumps to the centre without animation, and the zoom to level 15
		        	// is then animated from there.
		        	mMap.moveCamera(center);
		        	mMap.animateCamera(zoom);
		        	
       
		spin_loc = (Spinner)findViewById(R.id.spinner_location);
		title_map = (TextView)findViewById(R.id.lb_title_map);
		gridView = (GridView) findViewById(R.id.gridViewLoc);

		mainLayout = (RelativeLayout)this.findViewById(R.id.layoStore);
		// The top bar is inflated with attachToRoot false and then added by hand; findViewById for
		// btn_home and btn_login only finds them after this addView.
		vwTop = getLayoutInflater().inflate(R.layout.topbar_login, mainLayout, false);
		mainLayout.addView(vwTop);
		img_home = (ImageButton) findViewById(R.id.btn_home);
		img_home.setOnClickListener(new OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	  // Finishing after the start keeps this screen off the back stack.
	    	  Intent it = new Intent(v.getContext(), ToserbaYogyaActivity.class);
				startActivityForResult(it, 0);
				finish();
	    	}
	      });
		
		btn_login = (Button) findViewById(R.id.btn_login);
		// The label reflects the shared static flag as it stands when this screen is created.
		if(ToserbaYogyaActivity.islogin==true)
		{
			btn_login.setText("Sign Out");
		}
		else
		{
			btn_login.setText("Sign In");
		}
		btn_login.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  if(ToserbaYogyaActivity.islogin==true)
					{
		    		  // Logout is called with two empty strings, and the shared flag is cleared
		    		  // here rather than by the Setting object.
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
		
		btn_search_loc = (Button) findViewById(R.id.btn_search_loc);
		btn_search_loc.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  // The comparison ignores case, so it matches the "Nearby" entry placed at index
		    	  // 0 of items_loc.
		    	  if(spin_loc.getSelectedItem().toString().equalsIgnoreCase("nearby"))
		    	  {
		    		  fillNearbyAdapter(spin_loc.getSelectedItem().toString());
			    	  title_map.setText("Nearest Store");
		    	  }
		    	  else
		    	  {
		    		  fillAdapter(spin_loc.getSelectedItem().toString());
		    		  title_map.setText(spin_loc.getSelectedItem().toString());
		    	  }
		    	}
		      });
		
		listLoc = new ArrayList<String>();
		listCity = new ArrayList<String>();
		listStreet = new ArrayList<String>();
		listLatitude = new ArrayList<String>();
		listLongitude = new ArrayList<String>();
		
		// The first adapter wraps an empty list; real data arrives from the fillNearbyAdapter call
		// at the end of onCreate.
		mAdapter = new LocAdapter(this, listLoc);
		gridView.setAdapter(mAdapter);            
		gridView.setOnItemClickListener(new OnItemClickListener() {
		    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		       // position indexes the lists from the most recent fill, which stay aligned with the
		       // grid because each fill swaps the lists and the adapter together.
		       String lat = listLatitude.get(position);
		       String lng = listLongitude.get(position);
		       curent_store = listLoc.get(position);
		       curent_street = listStreet.get(position);
		       Log.v("LAT", "LAT "+lat);
		       Log.v("LNG", "LNG "+lng);
		       Log.v("CURRENT STORE", "CURRENT STORE "+curent_store);
		       Log.v("CURRENT STREET", "CURRENT STREET "+curent_street);
		       // These lat and lng are local, so a later "Nearby" search stays on the default point.
		       // Non-numeric coordinate text throws NumberFormatException.
		       double ilat = Double.parseDouble(lat);
		       double ilng = Double.parseDouble(lng);
		       posisiStore = new LatLng(ilat, ilng);
		       Log.v("CURRENT LATLNG", "CURRENT LATLNG "+posisiStore);
		       // Each tap adds one more marker and does not remove earlier ones, so markers build
		       // up over the session.
		       mMap.addMarker(new MarkerOptions()
               .position(posisiStore)
               .title(curent_store)
               .snippet(curent_street));
		       CameraUpdate centerLoc = CameraUpdateFactory.newLatLng(posisiStore);
		       CameraUpdate zoomLoc = CameraUpdateFactory.zoomTo(15);
		       mMap.moveCamera(centerLoc);
		       mMap.animateCamera(zoomLoc);	
		       CenterLocation(posisiStore);

		    }
		});
		
		CityJSON cj = new CityJSON();
		// One extra slot is reserved for "Nearby" at index 0; with 3 cities the array has length 4
		// and i runs 1 to 3, reading getCityKe(0) to getCityKe(2).
		items_loc = new String[cj.getJml_city()+1];
		items_loc[0] = "Nearby";
		if(items_loc.length>1)
		{
			for(int i=1; i<items_loc.length;i++)
			{
				items_loc[i] = cj.getCityKe(i-1);
			}
		}
	
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,items_loc);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_loc.setAdapter(aa);
		// These strings give the same point as the default LatLng fields, so the first nearby
		// search uses the point the camera starts on.
		lat = "-6.918372";
        lng = "107.618235";
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The spinner selects its first item by default, which is "Nearby", so the initial grid
		// holds the nearby stores.
		fillNearbyAdapter(spin_loc.getSelectedItem().toString());
		title_map.setText("Nearest Store");
		

		
		
	}
	
	public void CenterLocation(LatLng cpos)
	{
		
		
	}
	
	/**
	 * Loads the stores of the city named by params. It assumes each of the five arrays is at least
	 * as long as the title array, since index i is read from every one of them.
	 */
	public void fillAdapter(String params)
	{
		 
		listLoc = new ArrayList<String>();
		listCity = new ArrayList<String>();
		listStreet = new ArrayList<String>();
		listLatitude = new ArrayList<String>();
		listLongitude = new ArrayList<String>();
		
		ej = new StoreJSON(params);
		arrLoc = ej.getTitle();
		arrCity = ej.getCity();
		arrStreet = ej.getStreet();
		arrLatitude = ej.getLatitude();
		arrLongitude = ej.getLongitude();
		
		Log.v("JumlahStore", "JumlahStore: "+arrLoc.length);
		
		// With zero results a toast is shown, but the code still reaches setAdapter with the fresh
		// empty list, which clears the previous grid.
		if(arrLoc.length>0)
		{
			for(int i=0;i<arrLoc.length;i++)
			{
				listLoc.add(arrLoc[i]);
				listCity.add(arrCity[i]);
				listStreet.add(arrStreet[i]);
				listLatitude.add(arrLatitude[i]);
				listLongitude.add(arrLongitude[i]);
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Store not exist...", Toast.LENGTH_SHORT).show();
		}	

		// A new adapter is needed because the list objects were replaced; the old adapter still
		// holds the previous lists.
		mAdapter = new LocAdapter(this, listLoc);
		gridView.setAdapter(mAdapter);
	}
	
	/**
	 * Same flow as fillAdapter, but the query uses the lat and lng fields and does not read
	 * params.
	 */
	public void fillNearbyAdapter(String params)
	{
		 
		listLoc = new ArrayList<String>();
		listCity = new ArrayList<String>();
		listStreet = new ArrayList<String>();
		listLatitude = new ArrayList<String>();
		listLongitude = new ArrayList<String>();
		
		ej = new StoreJSON(lat,lng);
		arrLoc = ej.getTitle();
		arrCity = ej.getCity();
		arrStreet = ej.getStreet();
		arrLatitude = ej.getLatitude();
		arrLongitude = ej.getLongitude();
		
		if(arrLoc.length>0)
		{
			for(int i=0;i<arrLoc.length;i++)
			{
				listLoc.add(arrLoc[i]);
				listCity.add(arrCity[i]);
				listStreet.add(arrStreet[i]);
				listLatitude.add(arrLatitude[i]);
				listLongitude.add(arrLongitude[i]);
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Store not exist...", Toast.LENGTH_SHORT).show();
		}	

		mAdapter = new LocAdapter(this, listLoc);
		gridView.setAdapter(mAdapter);
		
	}
	
	public void createAccount()
	{
		
		// The web screen receives Setting.url under the key "myKey", and this activity finishes
		// afterwards.
		Intent in = new Intent(getApplicationContext(), web.class);  
		Bundle myBundle = new Bundle();  
		myBundle.putString("myKey", Setting.url); //Web URL    	
		in.putExtras(myBundle); 
		startActivityForResult(in, 0);
		finish();
    }
    
    /**
     * Builds the sign-in dialog from view_login. "Sign In" calls fungsiLogin with the typed
     * strings on the UI thread; on true it updates the button and the shared flag. "Create" goes
     * to createAccount.
     */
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
	        	// nama and password keep the last typed values in fields after the dialog closes.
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
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns to the main activity and finishes this one before the event is
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent myIntent = new Intent(getApplicationContext(), ToserbaYogyaActivity.class);  
     		startActivityForResult(myIntent, 0);
     		finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
      public boolean onCreateOptionsMenu(Menu menu) {
          MenuInflater inflater = getMenuInflater();
          // The menu is inflated from a resource under R.layout named custom_setting.
          inflater.inflate(R.layout.custom_setting, menu);
          return true;
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
          // Both known items start their screen and finish this one; any other id falls through to
          // super.
          switch (item.getItemId()) {
          case R.id.btn_setting:
                Intent it = new Intent(this, Setting.class);
                startActivityForResult(it, 0);
                finish();

              return true;
          case R.id.btn_about:
              Intent it2 = new Intent(this, About.class);
              startActivityForResult(it2, 0);
              finish();

              return true;
          default:
              return super.onOptionsItemSelected(item);
              }
      }
   
	
	

}
