/*
 * Defines the shopping.db schema and builds it through SQLiteOpenHelper: one category table and
 * two item tables, for list entries and favourites, that share the same column layout. The column
 * name constants are public so that the data source classes build queries against the same names
 * the create statements use. List and favourite rows each have a catid column with the same name
 * as the category table's COLUMN_ID.
 */
package com.garreza.toserbayogya.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySqlite extends SQLiteOpenHelper 
{

	/**
	 * All three tables use id as an autoincrement key and store deleted as text rather than as a
	 * number.
	 */
	public static final String TABLE_CATEGORY = "shoppingcategory";
	public static final String TABLE_LIST = "shoppinglist";
	public static final String TABLE_FAVORITE = "shoppingfavorite";
	
	public static final String COLUMN_AUTOID = "id";
	/**
	 * Holds the physical name catid, the same name as COLUMNL_CATID and COLUMNF_CATID. It is
	 * separate from the local COLUMN_AUTOID key and is set on insert and by updateIdServer.
	 */
	public static final String COLUMN_ID = "catid";
	public static final String COLUMN_NAME = "catname";
	public static final String COLUMN_TOTAL = "total";
	/**
	 * Holds the text 'true' or 'false'; the data source compares it with the string 'true' to hide
	 * soft-deleted rows.
	 */
	public static final String COLUMN_DELETED = "deleted";
	
	public static final String COLUMNL_AUTOID = "id";
	public static final String COLUMNL_ID = "slid";
	public static final String COLUMNL_CATID = "catid";
	public static final String COLUMNL_NAME = "name";
	public static final String COLUMNL_PRICE = "price";
	public static final String COLUMNL_CURRENCY = "currency";
	public static final String COLUMNL_AMOUNT = "amount";
	public static final String COLUMNL_UNIT = "unit";
	public static final String COLUMNL_DETAIL = "detail";
	public static final String COLUMNL_PURCHASED = "purchased";
	public static final String COLUMNL_FAVOURITE = "favourite";
	public static final String COLUMNL_DELETED = "deleted";
	
	public static final String COLUMNF_ID = "favid";
	public static final String COLUMNF_AUTOID = "id";
	public static final String COLUMNF_CATID = "catid";
	public static final String COLUMNF_NAME = "favname";
	public static final String COLUMNF_PRICE = "price";
	public static final String COLUMNF_CURRENCY = "currency";
	public static final String COLUMNF_AMOUNT = "amount";
	public static final String COLUMNF_UNIT = "unit";
	public static final String COLUMNF_DETAIL = "detail";
	public static final String COLUMNF_PURCHASED = "purchased";
	public static final String COLUMNF_FAVOURITE = "favourite";
	public static final String COLUMNF_DELETED = "deleted";
	
	private static final String DATABASE_NAME = "shopping.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases that store a lower
	 * version, and here that drops every table.
	 */
	private static final int DATABASE_VERSION = 4;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " 
			  + TABLE_CATEGORY + "(" + 
	          COLUMN_AUTOID + " integer primary key autoincrement, " +
			  COLUMN_ID + " integer not null, " + 
	          COLUMN_NAME + " text not null, " + 
			  COLUMN_TOTAL + " integer not null, " +
	          COLUMN_DELETED + " text not null);";
	
		/**
		 * Every column is not null, so an insert must supply all of them except the autoincrement
		 * id, or it is rejected.
		 */
		private static final String DATABASEL_CREATE = "create table " 
			  + TABLE_LIST + "(" + 
	          COLUMNL_AUTOID + " integer primary key autoincrement, " +
	          COLUMNL_ID + " integer not null, " +
			  COLUMNL_CATID + " integer not null, " +
	          COLUMNL_NAME + " text not null, " + 
			  COLUMNL_PRICE + " integer not null, " + 
	          COLUMNL_CURRENCY + " text not null, " +
	          COLUMNL_AMOUNT + " integer not null, " +
	          COLUMNL_UNIT + " text not null, " +
	          COLUMNL_DETAIL + " text not null, " +
	          COLUMNL_PURCHASED + " integer not null, " +
	          COLUMNL_FAVOURITE + " integer not null, " +
	          COLUMNL_DELETED + " text not null);";
		
		private static final String DATABASEF_CREATE = "create table " 
			  + TABLE_FAVORITE + "(" + 
			  COLUMNF_AUTOID + " integer primary key autoincrement, " +
			  COLUMNF_ID + " integer not null, " +
			  COLUMNF_CATID + " integer not null, " +
			  COLUMNF_NAME + " text not null, " + 
			  COLUMNF_PRICE + " integer not null, " + 
			  COLUMNF_CURRENCY + " text not null, " +
			  COLUMNF_AMOUNT + " integer not null, " +
			  COLUMNF_UNIT + " text not null, " +
			  COLUMNF_DETAIL + " text not null, " +
			  COLUMNF_PURCHASED + " integer not null, " +
			  COLUMNF_FAVOURITE + " integer not null, " +
			  COLUMNF_DELETED + " text not null);";

	public MySqlite(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when shopping.db does not exist yet, and the three
	 * statements run in order.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
		database.execSQL(DATABASEL_CREATE);
		database.execSQL(DATABASEF_CREATE);
	}

	/**
	 * Drops all three tables and recreates them, so any upgrade wipes every category, list item
	 * and favourite. For example, a database stored at version 3 and opened by this code at
	 * version 4 comes back empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySqlite.class.getName(),
		"Upgrading database from version " + oldVersion + " to "
		+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
		onCreate(db);
	}
}
