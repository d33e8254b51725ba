/*
 * The home screen shows six menu tiles, a home button and a sign-in/out button, and on start reads
 * the stored settings and the queue of pending local changes from Config. When the device is
 * online and the settings have autosync and session set to "true", it signs in through
 * Setting.fungsiLogin and runs Sinkronisasi. That task posts each queued change, then pulls
 * categories, list items and favourites into the three SQLite data sources. Every navigation away
 * closes those data sources, increments the static session_number and finishes this activity, and
 * is ignored while on_sync is true. Push receivers are registered in onResume and dropped in
 * onPause, and checkMessage hands event extras to the doOn* hooks.
 */
package com.garreza.toserbayogya.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.garreza.toserbayogya.adapter.MenuAdapter;
import com.garreza.toserbayogya.json.CategoryJSON;
import com.garreza.toserbayogya.json.FavouriteJSON;
import com.garreza.toserbayogya.json.ShoppingListJSON;
import com.garreza.toserbayogya.setting.Config;
import com.garreza.toserbayogya.setting.SessionManager;
import com.garreza.toserbayogya.sqlite.ShoppingCategoryDataSource;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ToserbaYogyaActivity extends Activity {

	GridView gridView;
	private ArrayList<Integer> listMenu;
	MenuAdapter mAdapter;
	/**
	 * Tile order is the grid position order: the click handler maps position 0 to ShoppingList and
	 * 1 to 5 to Catalogue, Event, News, Tips and Store, so this array and that switch must change
	 * together.
	 */
	int arrMenu[] = { R.drawable.shoppinglist,
			R.drawable.catalogue, R.drawable.events,
			R.drawable.news, R.drawable.tips, R.drawable.store };
	RelativeLayout mainLayout;
	View vwTop;
	ImageButton img_home;
	Button btn_login;
	String nama, password;
	String uname = "", pswd = "";
	/**
	 * Static, so it outlives each finished instance. It is 0 on a fresh start, which makes
	 * onCreate build a new httpclient, and every in-app navigation increments it. The back key
	 * resets it to 0, so one client instance is reused only while the user moves between screens.
	 */
	public static int session_number = 0;
	/**
	 * Static login flag; onCreate reads it to pick the button label, so the label stays right
	 * across the recreated instances.
	 */
	public static boolean islogin = false;
	/**
	 * Shared by every request in makeRequestNew; it is created only when session_number is 0.
	 */
	public static DefaultHttpClient httpclient;
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String APP_ID = "YOUR_PUSHWOOSH_APP_ID";
	PushManager pushManager;
	Config c;
	Setting s;
	SessionManager session;
	/**
	 * Gates only mReceiver in registerReceivers; mBroadcastReceiver is registered regardless.
	 */
	boolean broadcastPush = true;
	
	ShoppingCategoryDataSource scds;
	ShoppingListDataSource slds;
	ShoppingFavoriteDataSource sfds;

	/**
	 * True while Sinkronisasi is working. The tile, home, setting and about handlers test it, so
	 * the data sources the task is using are not closed under it.
	 */
	boolean on_sync = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		
		// The three data sources stay open for this instance's lifetime, and Sinkronisasi uses
		// them from its background thread. Every path that leaves the screen closes them first.
		scds = new ShoppingCategoryDataSource(getApplicationContext());
		slds = new ShoppingListDataSource(getApplicationContext());
		sfds = new ShoppingFavoriteDataSource(getApplicationContext());

		scds.open();
		slds.open();
		sfds.open();
		
		Log.v("session_number", "session_number: " + session_number);
		
		// A fresh session (session_number 0) gets a new client; navigation between screens keeps
		// the existing one.
		if(session_number == 0) {
			httpclient = new DefaultHttpClient();
		}

		gridView = (GridView) findViewById(R.id.gridViewMenu);

		c = new Config();
		s = new Setting();
		mainLayout = (RelativeLayout) findViewById(R.id.layoutama);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with attachToRoot false and then added explicitly, so the top bar's layout
		// params come from mainLayout.
		vwTop = inflater.inflate(R.layout.topbar_login, mainLayout, false);
		mainLayout.addView(vwTop);

		img_home = (ImageButton) findViewById(R.id.btn_home);
		img_home.setOnClickListener(new OnClickListener() {//Fungsi tombol untuk kembali ke halaman utama
			@Override
			public void onClick(View v) {
				if(!on_sync) {
					scds.close();
					slds.close();
					sfds.close();
					
					// Increment before relaunching so the new instance keeps the shared httpclient
					// instead of building a new one.
					session_number++;
					Intent it =  new Intent(v.getContext(), ToserbaYogyaActivity.class);
					startActivityForResult(it, 0);
					finish();
				}
				
			}
		});

		btn_login = (Button) findViewById(R.id.btn_login);//Fungsi tombol login
		
		if (islogin) {
			btn_login.setText("Sign Out");
		} else {
			btn_login.setText("Sign In");
		}

		btn_login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (islogin) {
					// The local flag and label are reset whatever fungsiLogout does with the empty
					// arguments.
					s.fungsiLogout("", "");
					islogin = false;
					btn_login.setText("Sign In");
				} else {
					dialogBoxLogin();
				}

			}
		});

		try {
		
			// createSetting and createPost run before getSetting and getPost read the stored
			// values.
			c.createSetting();
			c.createPost();
			JSONObject jo = c.getSetting();
			c.getPost();
			// Offline, both auto sign-in and any push registration change are skipped; only the
			// toast is shown.
			if (isNetworkConnected()) {	//Login otomatis bila autosync dan sesi aktif
				
				Log.v("Sync", "Sync1");
				// Both values are compared case-insensitively, so "TRUE" and "true" both enable
				// auto sign-in. A missing key throws a JSONException, which skips the push setup
				// below as well.
				if (jo.getString("autosync").equalsIgnoreCase("true")
						&& jo.getString("session").equalsIgnoreCase("true")) {
					Log.v("Sync", "Sync2");
					Log.v("execute login", "execute login");
					if (s.fungsiLogin(jo.getString("username"),
							jo.getString("password"))) {
						btn_login.setText("Sign Out");
						islogin = true;
						// The sync starts only after a successful sign-in, since its requests go
						// through the same shared client.
						new Sinkronisasi().execute();
						Log.v("Sync", "Sync3");
						Log.v("execute login3", "execute login3");
					}
				}
				
				Log.v("Sync", "Sync4");
				// "true" registers both receivers and starts the push manager, then handles any
				// event already on the launch intent. Any other value unregisters the receivers
				// and the push registration.
				if (jo.getString("pushnotif").equalsIgnoreCase("true")) {
					//Ini untuk menjalankan push notification
					registerReceivers();
					pushManager = new PushManager(this, APP_ID, SENDER_ID);
					pushManager.onStartup(this);
					checkMessage(getIntent());

				} else {
					unregisterReceivers();
					pushManager = new PushManager(this, APP_ID, SENDER_ID);
					pushManager.unregister();
					
				}
			} else {
				Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		listMenu = new ArrayList<Integer>();
		// Copies the drawable ids into the list the adapter displays, keeping their positions.
		for (int i = 0; i < this.arrMenu.length; i++) {
			listMenu.add(this.arrMenu[i]);
		}

		mAdapter = new MenuAdapter(this, listMenu);
		gridView.setAdapter(mAdapter);
		
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				//Fungsi untuk berpindah tampilan menu
				if(!on_sync) {
					Intent intent = null;
					switch (position) {
					case 0:
						intent = new Intent(v.getContext(), ShoppingList.class);
						Log.v("MenuAdapter",
								"MenuAdapter: " + listMenu.get(position));
						break;

					case 1:
						intent = new Intent(v.getContext(), Catalogue.class);
						Log.v("MenuAdapter",
								"MenuAdapter: " + listMenu.get(position));
						break;

					case 2:
						intent = new Intent(v.getContext(), Event.class);
						Log.v("MenuAdapter",
								"MenuAdapter: " + listMenu.get(position));
						break;

					case 3:
						intent = new Intent(v.getContext(), News.class);
						Log.v("MenuAdapter",
								"MenuAdapter: " + listMenu.get(position));
						break;

					case 4:
						intent = new Intent(v.getContext(), Tips.class);
						Log.v("MenuAdapter",
								"MenuAdapter: " + listMenu.get(position));
						break;
						
					case 5:
						Toast.makeText(getApplicationContext(), "Loading.. Please wait...", Toast.LENGTH_LONG).show();
						intent = new Intent(v.getContext(), Store.class);
						Log.v("MenuAdapter",
								"MenuAdapter: " + listMenu.get(position));
						break;

					default:
						break;
					}
					
					// Same teardown as the other exits: bump session_number, close the data
					// sources, then start the target and finish.
					session_number++;
					
					scds.close();
					slds.close();
					sfds.close();
					
					startActivityForResult(intent, 0);
					finish();
				}
				

			}
		});

	}

	/**
	 * On a successful sign-in it saves username, password, login "true" and session "true", and
	 * keeps the stored autosync and pushnotif values. A manual sign-in does not start
	 * Sinkronisasi; only the onCreate path does.
	 */
	public void dialogBoxLogin() {
		//AlertDialog ini yang akan tampil saat klik tombol "Sign In" pada halaman utama
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Sign In to your account to synchronise your shopping list data.");
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with a null parent because the dialog, not this layout, hosts the view.
		final View passView = inflater.inflate(R.layout.view_login, null);

		builder.setView(passView);
		final EditText txt_email = (EditText) passView
				.findViewById(R.id.username);
		final EditText txt_password = (EditText) passView
				.findViewById(R.id.password);

		builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {//Fungsi tombol sign in

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								nama = txt_email.getText().toString();
								password = txt_password.getText().toString();
								if (s.fungsiLogin(nama, password)) {//Melakukan autentikasi Sign In
									Toast.makeText(getApplicationContext(),
											"Processing..", Toast.LENGTH_SHORT)
											.show();
									String username = nama;
									String pswd = password;
									String login = "true";
									JSONObject jo = c.getSetting();
									// Defaults used if the stored settings cannot be read, so a
									// failed read turns both features off in the saved settings.
									String autosync = "false";
									String pushnotif = "false";
									try {
										autosync = jo.getString("autosync");
										pushnotif = jo.getString("pushnotif");
									} catch (JSONException e1) {
										e1.printStackTrace();
									}

									// Storing session "true" lets the next onCreate sign in
									// automatically when autosync is also "true".
									String session = "true";
									try {
										c.saveSetting(username, pswd, login,
												autosync, pushnotif, session);
										Log.v("sessid", "sessid: " + session);
									} catch (IOException e) {
										e.printStackTrace();
									}
									btn_login.setText("Sign Out");
									islogin = true;
								} else {
									Toast.makeText(getApplicationContext(),
											"Login failed.. Try again...",
											Toast.LENGTH_LONG).show();
								}

							}
						});
		builder.setNegativeButton("Create", new DialogInterface.OnClickListener() {//Fungsi tombol "Create" untuk membuat akun baru

			@Override
			public void onClick(DialogInterface dialog, int which) {
				createAccount();

			}
		});
		builder.show();
	}

	/**
	 * Opens the web activity with Setting.url under the key "myKey" and finishes this screen. It
	 * neither closes the data sources nor increments session_number.
	 */
	public void createAccount() {
		Intent in = new Intent(getApplicationContext(), web.class);
		Bundle myBundle = new Bundle();
		myBundle.putString("myKey", Setting.url);
		in.putExtras(myBundle);
		startActivityForResult(in, 0);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Resetting to 0 makes the next launch build a new httpclient. The key event is still
			// passed to super.
			session_number = 0;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.custom_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.btn_setting://Memilih menu "Setting" dari drop down menu
			if (!on_sync) {
				session_number++;
				
				scds.close();
				slds.close();
				sfds.close();
				
				Intent it = new Intent(this, Setting.class);
				startActivityForResult(it, 0);
				finish();
			}

			handled = true;
			break;
		case R.id.btn_about://Memilih menu "About" dari drop down menu
			if(!on_sync) {
				scds.close();
				slds.close();
				sfds.close();
				
				session_number++;
				Intent it = new Intent(this, About.class);
				startActivityForResult(it, 0);
				finish();
			}

			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		checkMessage(intent);
	}

	public boolean isNetworkConnected() {
		//fungsi untuk menge-check apakah ada network atau tidak
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Counts a network that is still connecting as connected.
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}

	private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
		@Override
		protected void onMessageReceive(Intent intent) {
			// The payload is read from the "pw_data_json_string" extra and passed to
			// doOnMessageReceive.
			String JSON_MESSAGE = intent.getExtras().getString("pw_data_json_string");
			doOnMessageReceive(JSON_MESSAGE);
		}
	};

	public void registerReceivers() {
		// Both action names are prefixed with the package name, so only broadcasts addressed to
		// this app's actions match.
		IntentFilter intentFilter = new IntentFilter(getPackageName()
				+ ".action.PUSH_MESSAGE_RECEIVE");

		if (broadcastPush) {
			registerReceiver(mReceiver, intentFilter);
		}

		registerReceiver(
				mBroadcastReceiver,
				new IntentFilter(getPackageName()
						+ "."
						+ "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
	}

	public void unregisterReceivers() {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, so
			// each call is wrapped. That makes this method harmless to call repeatedly or before
			// registration.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {

		}

		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {

		}
	}

	BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
		@Override
		public void onRegisterActionReceive(Context context, Intent intent) {
			checkMessage(intent);
		}
	};

	/**
	 * These hooks receive the event strings from checkMessage and mReceiver; their bodies are
	 * empty, so an event has no effect beyond being read.
	 */
	public void doOnRegistered(String registrationId) {

	}

	public void doOnRegisteredError(String errorId) {

	}

	public void doOnUnregistered(String registrationId) {

	}

	public void doOnUnregisteredError(String errorId) {

	}

	public void doOnMessageReceive(String message) {

	}

	private void checkMessage(Intent intent) {
		// Only the first matching event extra is handled, tested in the order shown; a null intent
		// is ignored.
		if (null != intent) {
			if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
				doOnMessageReceive(intent.getExtras().getString(
						"PUSH_RECEIVE_EVENT"));
			} else if (intent.hasExtra("REGISTER_EVENT")) {
				doOnRegistered(intent.getExtras().getString(
						"REGISTER_EVENT"));
			} else if (intent.hasExtra("UNREGISTER_EVENT")) {
				doOnUnregisteredError(intent.getExtras().getString(
						"UNREGISTER_EVENT"));
			} else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
				doOnRegisteredError(intent.getExtras().getString(
						"REGISTER_ERROR_EVENT"));
			} else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
				doOnUnregistered(intent.getExtras().getString(
						"UNREGISTER_ERROR_EVENT"));
			}

			// Runs even when no event extra matched.
			resetIntentValues();
		}

	}

	private void resetIntentValues() {
		// Removes at most one event extra from the activity's stored intent, testing them in the
		// same order as checkMessage, so the same event is not handled again from that intent.
		Intent mainAppIntent = getIntent();

		if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
			mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {

			mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
		}
		setIntent(mainAppIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Receivers are registered on every resume and removed on every pause, so broadcasts
		// arrive only while the screen is in the foreground.
		registerReceivers();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Swallowed for the same reason as in unregisterReceivers: either receiver may not be
		// registered.
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	//Mengirim perubahan lokal ke server, lalu mengambil data terbaru dari server ke database lokal
	private class Sinkronisasi extends AsyncTask<String, Integer, Integer> {

		/**
		 * The task's own Config, separate from the activity's c; onPostExecute reads and rewrites
		 * the queue through it.
		 */
		Config c;
		/**
		 * The most recent response. It is shared by the send loop, saveIdServer, saveStuffIdServer
		 * and onProgressUpdate, which runs later on the UI thread.
		 */
		HttpResponse hr;
		/** The queue as this sync read it, and the entries of it that stay queued. */
		String[] read = {"", "", ""}, left = {"", "", ""};
		/**
		 * Set in onProgressUpdate when a sent change got 200 or pulled data was written;
		 * onPostExecute rewrites the queue only when it is set.
		 */
		boolean completed = false;
		boolean flag_getdata = false;
		/**
		 * 0 means a change was just sent, 1 means the pull phase, 2 means finished.
		 * onProgressUpdate reads 0 to report the send result.
		 */
		int status = 0;
		String TAG_STATUS0 = "Login to server";
		String TAG_STATUS1 = "Sending data to server..";
		String TAG_STATUS2 = "Get data from server..";
		String TAG_STATUS3 = "Sync with local database..";
		String[] TAG_STATUS = { TAG_STATUS1, TAG_STATUS2, TAG_STATUS3 };

		@Override
		protected Integer doInBackground(String... params) {
			on_sync = true;

			c = new Config();
			JSONObject jo = c.getPost();
			try {
				String tr = jo.getString("resource");
				String ta = jo.getString("action");
				String tc = jo.getString("content");
				// Snapshot of the queue as read, used by keep to tell this sync's entries from
				// those added while it ran.
				read = new String[]{tr, ta, tc};

				// The three strings are parallel ';'-joined lists. With resource
				// "shoppingcategory;shopping_list" and action "create;delete", entry 0 is a
				// category create and entry 1 is a list-item delete.
				String[] atr = tr.split(";");
				String[] ata = ta.split(";");
				String[] atc = tc.split(";");

				// ata and atc are indexed by i, so all three lists must hold the same number of
				// entries.
				for (int i = 0; i < atr.length; i++) {
					boolean sent = false;
					if (atr[i].equalsIgnoreCase("shoppingcategory")) {
						// The action word ends the path, so create, delete and update each post to
						// their own route.
						String path = "http://www.retail-sync.example/api/shopping_category/action/"
								+ ata[i];

						if (ata[i].equalsIgnoreCase("create")) {
							try {
								Log.v("path", "path:" + path);

								// The queued content is posted as-is; saveIdServer then reads the
								// response and stores the server's catid against the local
								// category.
								hr = makeRequestNew(path, atc[i]);
								saveIdServer();
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ata[i].equalsIgnoreCase("delete")) {
							try {
								// The content is "key=value" with the category name as the value,
								// used to find its server catid.
								String[] tparams = atc[i].split("=");
								Log.v("tparams", "tparams=" + tparams[1]);

								String catid = scds.getCatId(tparams[1]);

								Log.v("catid", "catid=" + catid);
								
								// The server catid is posted, and the local row is removed, only
								// while the category is still marked deleted locally.
								if (scds.getDeletedCategoryByName(tparams[1])) {
									hr = makeRequestNew(path, "catid=" + catid);
									scds.shiftDeleteCategory(scds.getAutoCatId(catid));
								}
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ata[i].equalsIgnoreCase("update")) {
							try {
								String[] tparams = atc[i].split("=");
								Log.v("tparams", "tparams=" + tparams[1]);

								// Here the value is the local auto id. The name is read at sync
								// time, so the server gets the latest name, not the one current
								// when the change was queued.
								String catid = scds.getCatIdByAuto(tparams[1]);

								Log.v("catid", "catid=" + catid);

								hr = makeRequestNew(path, "catid=" + catid + "&catname=" + scds.getNameByAutoCatid(tparams[1]));
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
									
					} else if (atr[i].equalsIgnoreCase("shopping_list")) {
						String path = "http://www.retail-sync.example/api/shopping_list/action/"
								+ ata[i];

						if (ata[i].equalsIgnoreCase("create")) {
							try {
								String[] tparams = atc[i].split("=");
								// The value is the item name, used to look up its category;
								// saveStuffIdServer then stores the slid the server returns.
								String catid = slds.getCatId(tparams[1]);

								hr = makeRequestNew(path, "catid=" + catid + "&name=" + tparams[1]);
								saveStuffIdServer();
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ata[i].equalsIgnoreCase("update")) {
							try {
								// Only the first pair of the content is used; its value is the
								// local id, from which every current field of the row is read and
								// sent.
								String[] id = atc[i].split("&")[0].split("=");
								
								String slid = slds.getSlidById(id[1]);
								
								String catid = slds.getCatIdById(id[1]);
								ShoppingListObj tslo = slds.getSLOById(id[1]);
								
								String name = tslo.getName();
								String price = ""+tslo.getPrice();
								String currency = tslo.getCurrency();	
								String amount = ""+tslo.getAmount();
								String unit = tslo.getUnit();
								String detail = tslo.getDetail();
								String purchased= ""+tslo.getPurchased();
								String favourite = ""+tslo.getFavourite();
								
								String paramsupdate;
								// An empty detail is left out of the request entirely rather than
								// sent as "detail=".
								if(detail.equals("")) {
									paramsupdate = "slid="+slid+"&catid="+catid+"&name="+name+"&price="+price+"&currency="+currency+"&amount="+amount+"&unit="+unit+"&purchased="+purchased+"&favourite="+favourite;
								} else {
									paramsupdate = "slid="+slid+"&catid="+catid+"&name="+name+"&price="+price+"&currency="+currency+"&amount="+amount+"&unit="+unit+"&detail="+detail+"&purchased="+purchased+"&favourite="+favourite;
								}
								
								Log.v("paramsupdate", "paramsupdate: "+paramsupdate);

								hr = makeRequestNew(path, paramsupdate);
								status = 0;
								sent = true;
								publishProgress();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ata[i].equalsIgnoreCase("delete")) {
							try {
								// The value is the local id; the server slid is posted and the
								// local row removed only while the item, found by name, is still
								// marked deleted.
								String[] tparams = atc[i].split("=");
								Log.v("tparams", "tparams=" + tparams[1]);

								String slid = slds.getSlidById(tparams[1]);

								Log.v("catid", "catid=" + slid);
								
								if (slds.getListDeletedByName(slds.getSLOById(tparams[1]).getName())) {
									hr = makeRequestNew(path, "slid=" + slid);
									slds.shiftDeleteStuff(tparams[1], slds.getCatIdByAuto(tparams[1]));
								}
								status = 0;
								sent = true;
								publishProgress();
								Log.v("sinkronisasi", hr.getStatusLine().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// Any resource that is neither category nor list is treated as a favourite
						// change.
						String path = "http://www.retail-sync.example/api/shopping_list/favourite/update";
						try {
							Log.v("path", "path:" + path);
							
							// Content like "id=12&favourite=0": the first value is the local id,
							// the second the new flag. A flag of "0" also removes the local
							// favourite row after posting.
							String[] tparams = atc[i].split("&");
							
							String[] param1 = tparams[0].split("=");
							String[] param2 = tparams[1].split("=");
							
							String slid = slds.getSlidById(param1[1]);

							hr = makeRequestNew(path, "slid=" + slid + "&favourite="+ param2[1]);

							if(param2[1].equals("0")) {
								sfds.shiftDeleteFavorite(param1[1]);
							}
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
						// Each kept entry is appended with a leading ';', e.g. keeping entries a
						// and c gives ";a;c"; keep strips the outer separators.
						left[0] += ";"+atr[i]; left[1] += ";"+ata[i]; left[2] += ";"+atc[i];
					}
				}

				// Pull phase: runs after every queued entry was tried, whatever the results. Each
				// id/name pair from CategoryJSON goes to createCategory, and a null array writes
				// nothing.
				CategoryJSON caj = new CategoryJSON();
				String[] tmpcatid = caj.getArrCatID();
				String[] tmpnames = caj.getArrNames();

				if (tmpcatid != null) {
					for (int k = 0; k < tmpcatid.length; k++) {
						scds.createCategory(Integer.parseInt(tmpcatid[k]), tmpnames[k], 0);
						flag_getdata = true;
					}
				}
				status = 1;

				ShoppingListJSON slj = new ShoppingListJSON();
				ShoppingListObj[] tempslo = slj.getSlo();

				if (tempslo != null) {
					for (int k = 0; k < tempslo.length; k++) {
						int slid = tempslo[k].getSlid();
						int catid = tempslo[k].getCatid();
						// Server catids are mapped to local auto ids through scds, so categories
						// must be written before list items.
						int autocatid = Integer.parseInt(scds.getAutoCatId(""+catid));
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
						flag_getdata = true;
					}
				}
				status = 1;

				FavouriteJSON fj = new FavouriteJSON();
				ShoppingFavoriteObj[] tempfav = fj.getSfo();
				
				if(tempfav != null) {
					for(int k=0; k<tempfav.length;k++){
						// Favourites are matched to local list items by name, so list items must
						// be synced first; every field but the name is copied from the local row.
						ShoppingListObj s = slds.getSLOByName(tempfav[k].getFavname());
						sfds.syncFavorite(s.getAutolistid(), s.getCatid(), tempfav[k].getFavname(), s.getPrice(), s.getCurrency(), s.getAmount(), s.getUnit(), s.getDetail(), s.getPurchased(), s.getFavourite());
						flag_getdata = true;
					}
				}
				status = 1;
				// One progress update covers the whole pull; with status 1 it takes the
				// flag_getdata branch.
				publishProgress();
				status = 2;

				// Releases the navigation guard once both phases have finished.
				on_sync = false;
				return null;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// No request is sent for a delete already undone, so hr can still be null.
			if (status == 0 && hr != null) {
				// A 200 marks the sync completed; any other code shows the server's reason phrase.
				if (hr.getStatusLine().getStatusCode() == 200) {
					Toast.makeText(getApplicationContext(), "Synchronize data is processing..", Toast.LENGTH_LONG).show();
					completed = true;
				} else {
					Toast.makeText(getApplicationContext(), "Status: " + hr.getStatusLine().getReasonPhrase(), Toast.LENGTH_SHORT).show();
				}
			} else if (flag_getdata) {
				completed = true;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Without completed the stored queue is left untouched, so every entry is retried on
			// the next sync.
			if (completed) {
				try {
					// Drops only what this sync sent; entries queued while it ran stay.
					JSONObject jo = c.getPost();
					c.savePost(keep(0, jo.getString("resource")),
							keep(1, jo.getString("action")),
							keep(2, jo.getString("content")));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/** Part k of the queue as it now stands, less what this sync read, after the entries it kept. */
		String keep(int k, String now) {
			// Example: read "a;b", left ";b" and now "a;b;c" give added ";c" and the result "b;c".
			// If now no longer starts with read, the whole of now is kept after left.
			String added = now.startsWith(read[k]) ? now.substring(read[k].length()) : ";" + now;
			return (left[k] + added).replaceAll("^;+|;+$", "");
		}

		public HttpResponse makeRequestNew(String path, String params)
				throws ClientProtocolException, IOException {
			
			// The content type is set explicitly next to the form entity; values are URL-encoded
			// by UrlEncodedFormEntity.
			HttpPost httppost = new HttpPost(path);
			
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			
			List<NameValuePair> entity = new ArrayList<NameValuePair>();

			// Splits only where a name= follows, so a value holding '&' (e.g. "Salt & Pepper") stays whole.
			String[] tparams = params.split("&(?=\\w+=)");

			for (int j = 0; j < tparams.length; j++) {
				// Each pair is split at its first '=', so a value may itself contain '='. A part
				// with no '=' throws ArrayIndexOutOfBoundsException, which every caller catches as
				// Exception.
				String itparams[] = tparams[j].split("=", 2);
				entity.add(new BasicNameValuePair(itparams[0], itparams[1]));
			}

			try {
				// Without a charset argument UrlEncodedFormEntity encodes with ISO-8859-1,
				// matching the charset used to read responses below.
				httppost.setEntity(new UrlEncodedFormEntity(entity));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Goes through the static client, so every request in a session uses the same
			// instance.
			return httpclient.execute(httppost);
		}

		/**
		 * Reads the whole body of hr, expects {"data":{"catname":...,"catid":int}}, and stores
		 * that catid on the local category matched by catname. Parse and read errors are only
		 * logged, so the caller still treats the change as sent.
		 */
		public void saveIdServer() {
			HttpEntity entity = hr.getEntity();
			InputStream is;
			try {
				is = entity.getContent();
				
				// The entity content is a stream that can be read only once, so the body is
				// collected into one string before parsing.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				
				String json = sb.toString();

				JSONObject jObj = new JSONObject(json);

				Log.v("catname", "catname="
						+ jObj.getJSONObject("data").getString("catname"));
				Log.v("catid",
						"Server catid="
								+ jObj.getJSONObject("data").getInt("catid"));
				Log.v("ShoppingCategory",
						"ShoppingCategory catid: "
								+ scds.getCatId(jObj.getJSONObject("data")
										.getString("catname")));

				scds.updateIdServer(jObj.getJSONObject("data").getString("catname"),
						jObj.getJSONObject("data").getInt("catid"));
				Log.v("ShoppingCategory",
						"NewShoppingCategory catid: "
								+ scds.getCatId(jObj.getJSONObject("data")
										.getString("catname")));

			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		
		/**
		 * Same flow as saveIdServer for list items: expects data.name and data.slid and stores the
		 * slid on the local item matched by name.
		 */
		public void saveStuffIdServer() {
			HttpEntity entity = hr.getEntity();
			InputStream is;
			try {
				is = entity.getContent();
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				
				String json = sb.toString();

				JSONObject jObj = new JSONObject(json);

				Log.v("name", "name="
						+ jObj.getJSONObject("data").getString("name"));
				Log.v("slid",
						"Server slid="
								+ jObj.getJSONObject("data").getInt("slid"));

				slds.updateIdServer(jObj.getJSONObject("data").getString("name"),
						jObj.getJSONObject("data").getInt("slid"));

			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
}
