/*
 * Wraps the category table. open must be called before any other method, because every query uses
 * the database field that only open fills, and close releases the helper. Categories are found by
 * name, by the local autoincrement id or by the separate catid, and lookups return that value as a
 * String. Removal is normally soft: deleted is set to 'true' so that getAllCategory skips the row,
 * and createDeletedCategory can set it back. shiftDeleteCategory removes the row outright.
 */
package com.garreza.toserbayogya.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCategoryDataSource 
{
	// mendeklarasikan objek
	private SQLiteDatabase database;
	private MySqlite dbHelper;
	/**
	 * The order matters, because cursorToCategory reads columns by index 0 to 4 in exactly this
	 * order.
	 */
	private String[] allColumns =
		{ MySqlite.COLUMN_AUTOID, MySqlite.COLUMN_ID, MySqlite.COLUMN_NAME, MySqlite.COLUMN_TOTAL, MySqlite.COLUMN_DELETED };
	
	// constructor
	public ShoppingCategoryDataSource(Context context) {dbHelper = new MySqlite(context);}
	
	public void open() throws SQLException
	{
		database = dbHelper.getWritableDatabase();
	}
	
	public void close()
	{
		dbHelper.close();
	}

	/**
	 * Inserts only when no row with this name exists, whether deleted or not. Returns true when
	 * the name was already there and nothing was inserted, and false after an insert. A
	 * soft-deleted name therefore blocks a new insert and has to be revived with
	 * createDeletedCategory.
	 */
	public boolean createCategory(int catid,String category,int total) 
	{
		boolean rvalue;
		rvalue = getCategoryByName(category);
		if(!rvalue)
		{
			ContentValues values = new ContentValues();
			values.put(MySqlite.COLUMN_ID, catid);
			values.put(MySqlite.COLUMN_NAME, category);
			values.put(MySqlite.COLUMN_TOTAL, total);
			values.put(MySqlite.COLUMN_DELETED, "false");
			long insertId = database.insert(MySqlite.TABLE_CATEGORY, null,
					values);
			Cursor cursor = database.query(MySqlite.TABLE_CATEGORY,
				allColumns, MySqlite.COLUMN_AUTOID + " = " + insertId, null,
				null, null, null);
			cursor.moveToFirst();
			cursor.close();
		}
		return rvalue;
	}
	
	/**
	 * Revives every soft-deleted row with this name and returns true if one was found. catid and
	 * total are not used, so the revived row keeps its old values.
	 */
	public boolean createDeletedCategory(int catid,String category, int total)
	{
		boolean rvalue;
		rvalue = getDeletedCategoryByName(category);
		if(rvalue)
		{
			database.execSQL("UPDATE " + MySqlite.TABLE_CATEGORY + " SET " + MySqlite.COLUMN_DELETED + " = 'false' WHERE " + MySqlite.COLUMN_NAME + " = ?", new Object[] { category });
			Log.v("createdeletedcategory", "createdeletedcategory dieksekusi");
		}
		return rvalue;
	}
	
	private ShoppingCategoryObj cursorToCategory(Cursor cursor) 
	{
		ShoppingCategoryObj cat = new ShoppingCategoryObj();
		cat.setAutocatid(cursor.getInt(0));
		cat.setCatid(cursor.getInt(1));
	    cat.setCatname(cursor.getString(2));
	    cat.setTotal(cursor.getInt(3));
	    cat.setDeleted(cursor.getString(4));
	    return cat;
	}
	
	/**
	 * Physically removes the row with this local id, unlike deleteCategory, which only marks it.
	 */
	public void shiftDeleteCategory(String autocatid) 
	{
	    database.delete(MySqlite.TABLE_CATEGORY,MySqlite.COLUMN_AUTOID + " = ?", new String[] { autocatid });
	}
	
	public void deleteCategory(String autocatid) 
	{
	    database.execSQL("update " + MySqlite.TABLE_CATEGORY + " SET " + MySqlite.COLUMN_DELETED + " = 'true' where " + MySqlite.COLUMN_AUTOID + " = ?", new Object[] { autocatid });
	}
	
	public void updateName(String autocatid,String name)
	{
		database.execSQL("update " + MySqlite.TABLE_CATEGORY + " SET " + MySqlite.COLUMN_NAME + " = ? where " + MySqlite.COLUMN_AUTOID + " = ?", new Object[] { name, autocatid });
	}
	
	/**
	 * Returns every row whose deleted text is anything other than 'true', in whatever order SQLite
	 * yields them, since no order is given.
	 */
	public List<ShoppingCategoryObj> getAllCategory() 
	{
	    List<ShoppingCategoryObj> cats = new ArrayList<ShoppingCategoryObj>();
	    Cursor cursor = database.query(MySqlite.TABLE_CATEGORY,
	      allColumns, MySqlite.COLUMN_DELETED + " != 'true'", null, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) 
	    {
	        ShoppingCategoryObj cat = cursorToCategory(cursor);
	        cats.add(cat);
	        cursor.moveToNext();
	    }
	    cursor.close();
	    return cats;
	}
	
	/**
	 * Counts rows with exactly this name whatever their deleted flag; SQLite's default comparison
	 * is case-sensitive.
	 */
	public boolean getCategoryByName(String category) 
	{
		boolean rvalue = false;
		Cursor cursor = database.query(MySqlite.TABLE_CATEGORY,
		    allColumns, MySqlite.COLUMN_NAME + " = ?", new String[] { category }, null, null, null);
		cursor.moveToFirst();
		if(cursor.getCount() > 0)
		{
			rvalue = true;
		}
		cursor.close();
		return rvalue;
	}
	
	public boolean getDeletedCategoryByName(String category) 
	{
		boolean rvalue = false;
		Cursor cursor = database.query(MySqlite.TABLE_CATEGORY,
		    allColumns, MySqlite.COLUMN_NAME + " = ? AND " + MySqlite.COLUMN_DELETED + " = 'true'", new String[] { category }, null, null, null);
		cursor.moveToFirst();
		if(cursor.getCount() > 0)
		{
			rvalue = true;
		}
		cursor.close();
		return rvalue;
	}

	/**
	 * Sets catid on every row with this name, including soft-deleted ones.
	 */
	public void updateIdServer(String catname, int id) 
	{
		database.execSQL("UPDATE " + MySqlite.TABLE_CATEGORY + " SET " + MySqlite.COLUMN_ID + " = " + id + " WHERE " + MySqlite.COLUMN_NAME + " = ?", new Object[] { catname });
	}

	/**
	 * When several rows match, the loop keeps the last one. With no match, the result comes from a
	 * fresh ShoppingCategoryObj, so the caller gets its default catid rather than an error.
	 */
	public String getCatId(String catname) 
	{
		ShoppingCategoryObj sco = new ShoppingCategoryObj();
		Log.v("catname di getcatid", "catname di getcatid:" + catname);
		Cursor cursor = database.query(MySqlite.TABLE_CATEGORY,
		    allColumns, MySqlite.COLUMN_NAME + " = ?", new String[] { catname }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
	    {
	        sco = cursorToCategory(cursor);
	        cursor.moveToNext();
	    }
	    cursor.close();
	    Log.v("Catid di getcatid", "Catid di getcatid:" + sco.getCatid());
	    return ""+sco.getCatid();
	}
	
	/**
	 * Uses the same last-row-wins loop as getCatId, but keyed on the local id.
	 */
	public String getCatIdByAuto(String autocatid) 
	{
		ShoppingCategoryObj sco = new ShoppingCategoryObj();
		Cursor cursor = database.query(MySqlite.TABLE_CATEGORY,
		    allColumns, MySqlite.COLUMN_AUTOID + "=?", new String[] { autocatid }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
	    {
	        sco = cursorToCategory(cursor);
	        cursor.moveToNext();
	    }
	    cursor.close();
	    return ""+sco.getCatid();
	}
	
	/**
	 * The reverse of getCatIdByAuto: finds the row by catid and returns its local id as text.
	 */
	public String getAutoCatId(String catid) 
	{
		ShoppingCategoryObj sco = new ShoppingCategoryObj();
		Cursor cursor = database.query(MySqlite.TABLE_CATEGORY,
		    allColumns, MySqlite.COLUMN_ID + "=?", new String[] { catid }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
	    {
	        sco = cursorToCategory(cursor);
	        cursor.moveToNext();
	    }
	    cursor.close();
	    return ""+sco.getAutocatid();
	}
	
	/**
	 * Returns the name for a local id; with no match, the text comes from a fresh
	 * ShoppingCategoryObj's default name.
	 */
	public String getNameByAutoCatid(String autocatid) 
	{
		ShoppingCategoryObj sco = new ShoppingCategoryObj();
		Cursor cursor = database.query(MySqlite.TABLE_CATEGORY,
		    allColumns, MySqlite.COLUMN_AUTOID + "=?", new String[] { autocatid }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
	    {
	        sco = cursorToCategory(cursor);
	        cursor.moveToNext();
	    }
	    cursor.close();
	    return ""+sco.getCatname();
	}
}
