/*
 * Manages the shoppinglist table and keeps each category's total in shoppingcategory in step with
 * it. Insert paths first look the item up by name: a new name is inserted and the total of the
 * shoppingcategory row whose id equals catid goes up by one, while a known name is skipped,
 * overwritten, or revived from soft deletion, depending on the method. Soft deletion marks the row
 * 'true' and lowers the total; hard deletion only removes the row. Reads map rows by column
 * position, and single-row lookups return the last matching row or a fresh object when nothing
 * matches.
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

public class ShoppingListDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySqlite dbHelper;
    /**
     * cursorToStuff reads these by index 0 to 11, so the order here fixes which field each column
     * fills.
     */
    private String[] allColumns = { "id",
    								"slid",
    								"catid",
    								"name",
    								"price",
    								"currency",
    								"amount",
    								"unit",
    								"detail",
    								"purchased",
    								"favourite",
    								"deleted"};
    
    /**
     * cursorToCategory relies on this order: id, catid, catname, total, deleted.
     */
    private String[] allColumnsCategory = { "id",
			   							 "catid",
			   							 "catname",
			   							 "total",
										 "deleted"};
    
    public ShoppingListDataSource(Context context) {
        dbHelper = new MySqlite(context);
    }

    /**
     * Must be called before any other method except close, since they all use the database field
     * it sets.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns true when the name already exists, soft-deleted rows included, and then writes
     * nothing; false means a row was inserted and the category total raised. Example: two calls
     * with "Milk" return false, then true, and the total rises once.
     */
    public boolean createStuff(int slid, int catid, String name, int price, String currency, int amount, String unit, String detail, int purchased, int favourite) {
		boolean rvalue = getListByName(name);
		Log.v("createstuff","name di createstuff: " + name);
		Log.v("createstuff","rvalue di createstuff: " + rvalue);
		if(!rvalue) {
			ContentValues values = new ContentValues();
			values.put("slid", slid);
	        values.put("catid", catid);
	        values.put("name", name);
	        values.put("price", price);
	        values.put("currency", currency);
	        values.put("amount", amount);
	        values.put("unit", unit);
	        values.put("detail", detail);
	        values.put("purchased", purchased);
	        values.put("favourite", favourite);
	        values.put("deleted", "false");
	        long insertId = database.insert("shoppinglist", null, values);
	        Cursor cursor = database.query("shoppinglist", allColumns, "id = " + insertId, null, null, null, null);
	        cursor.moveToFirst();
	        cursor.close();
	        // The category is matched on shoppingcategory.id, not its catid column.
	        database.execSQL("UPDATE shoppingcategory SET total = total + 1 WHERE id = " + catid);
		}
        return rvalue;
    }
    
    /**
     * Only name and catid are read. When a soft-deleted row has this name, every row with that
     * name is set back to 'false' and the total of catid rises by one; otherwise nothing is
     * written and false is returned.
     */
    public boolean createDeletedStuff(int slid, int catid, String name, int price, String currency, int amount, String unit, String detail, int purchased, int favourite) {
		boolean rvalue = getListDeletedByName(name);
		Log.v("createstuff","name di createstuff: " + name);
		Log.v("createstuff","rvalue di createstuff: " + rvalue);
		if(rvalue) {
			database.execSQL("UPDATE shoppinglist SET deleted = 'false' WHERE name = ?", new Object[] { String.valueOf(name) });
			database.execSQL("UPDATE shoppingcategory SET total = total + 1 WHERE id = " + catid);
		}
        return rvalue;
    }
    
    /**
     * A new name is inserted and counted in the category. For a known name the row whose slid
     * equals the given slid is overwritten with all values, without touching any category total,
     * so a changed catid moves the item but leaves both totals as they were.
     */
    public void syncStuff(int slid, int catid, String name, int price, String currency, int amount, String unit, String detail, int purchased, int favourite) {
		boolean rvalue = getListByName(name);
		Log.v("createstuff","name di createstuff: " + name);
		Log.v("createstuff","rvalue di createstuff: " + rvalue);
		ContentValues values = new ContentValues();
			values.put("slid", slid);
	        values.put("catid", catid);
	        values.put("name", name);
	        values.put("price", price);
	        values.put("currency", currency);
	        values.put("amount", amount);
	        values.put("unit", unit);
	        values.put("detail", detail);
	        values.put("purchased", purchased);
	        values.put("favourite", favourite);
	        values.put("deleted", "false");
	    if(!rvalue) {
	        long insertId = database.insert("shoppinglist", null, values);
	        Cursor cursor = database.query("shoppinglist", allColumns, "id = " + insertId, null, null, null, null);
	        cursor.moveToFirst();
	        cursor.close();
	        database.execSQL("UPDATE shoppingcategory SET total = total + 1 WHERE id = " + catid);
	    } else {
	    	// Keyed on slid rather than name, so if the existing row holds a different slid no row
	    	// changes.
	    	database.update("shoppinglist", values, "slid = " + slid, null);
	    }
    }
    
    /**
     * Behaves like createStuff: returns true and writes nothing when the name is present in any
     * state, otherwise inserts and raises the total of catid.
     */
    public boolean addStuffToCat(int slid, int catid, String name, int price, String currency, int amount, String unit, String detail, int purchased, int favourite) {
		boolean rvalue = getListByName(name);
		Log.v("createstuff","name di createstuff: " + name);
		Log.v("createstuff","rvalue di createstuff: " + rvalue);
			ContentValues values = new ContentValues();
			values.put("slid", slid);
	        values.put("catid", catid);
	        values.put("name", name);
	        values.put("price", price);
	        values.put("currency", currency);
	        values.put("amount", amount);
	        values.put("unit", unit);
	        values.put("detail", detail);
	        values.put("purchased", purchased);
	        values.put("favourite", favourite);
	        values.put("deleted", "false");
	    if(!rvalue) {
	        long insertId = database.insert("shoppinglist", null, values);
	        Cursor cursor = database.query("shoppinglist", allColumns, "id = " + insertId, null, null, null, null);
	        cursor.moveToFirst();
	        cursor.close();
	        database.execSQL("UPDATE shoppingcategory SET total = total + 1 WHERE id = " + catid);
	    }
        return rvalue;
    }
    
    /**
     * Moves a soft-deleted item into catid and revives it. Only the new category's total rises;
     * the old one was already lowered by deleteStuff. Example: deleted from category 2 (total 5 to
     * 4), then added here to category 3 (total 1 to 2).
     */
    public boolean addDeletedStuffToCat(int slid, int catid, String name, int price, String currency, int amount, String unit, String detail, int purchased, int favourite) {
		boolean rvalue = getListDeletedByName(name);
		Log.v("createstuff","name di createstuff: " + name);
		Log.v("createstuff","rvalue di createstuff: " + rvalue);
		if(rvalue) {
			// Both updates match by name, so every row sharing the name gets the new catid and the
			// 'false' flag, including rows that were not deleted.
			database.execSQL("UPDATE shoppinglist SET catid = " + catid + " WHERE name = ?", new Object[] { String.valueOf(name) });
			database.execSQL("UPDATE shoppinglist SET deleted = 'false' WHERE name = ?", new Object[] { String.valueOf(name) });
			database.execSQL("UPDATE shoppingcategory SET total = total + 1 WHERE id = " + catid);
		}
        return rvalue;
    }
    
    /**
     * Changes only the descriptive fields of the row with this id; slid, catid, purchased,
     * favourite, deleted and every category total stay as they were.
     */
    public void updateStuff(int autoid, String name, int price, String currency, int amount, String unit, String detail) {
		ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("price", price);
        values.put("currency", currency);
        values.put("amount", amount);
        values.put("unit", unit);
        values.put("detail", detail);
        database.update("shoppinglist", values, "id = " + autoid, null);
    }
    
    private ShoppingListObj cursorToStuff(Cursor cursor) {
    	ShoppingListObj list = new ShoppingListObj();
        list.setAutolistid(cursor.getInt(0));
        list.setSlid(cursor.getInt(1));
        list.setCatid(cursor.getInt(2));
        list.setName(cursor.getString(3));
        list.setPrice(cursor.getInt(4));
        list.setCurrency(cursor.getString(5));
        list.setAmount(cursor.getInt(6));
        list.setUnit(cursor.getString(7));
        list.setDetail(cursor.getString(8));
        list.setPurchased(cursor.getInt(9));
        list.setFavourite(cursor.getInt(10));
        list.setDeleted(cursor.getString(11));
        return list;
    }
    
    /**
     * Index 0 (the category table's id) goes to autocatid; index 1 is its separate catid column.
     */
    private ShoppingCategoryObj cursorToCategory(Cursor cursor) {
    	ShoppingCategoryObj cat = new ShoppingCategoryObj();
        cat.setAutocatid(cursor.getInt(0));
        cat.setCatid(cursor.getInt(1));
        cat.setCatname(cursor.getString(2));
        cat.setTotal(cursor.getInt(3));
        cat.setDeleted(cursor.getString(4));
        return cat;
    }
    
    /**
     * Removes the row without adjusting any category total; catId is not read.
     */
    public void shiftDeleteStuff(String removeId, String catId) {
        database.delete("shoppinglist", "id = " + removeId, null);
   }
    
    /**
     * The row stays in the table, so getListByName still reports its name and createStuff will not
     * insert it again; createDeletedStuff or addDeletedStuffToCat revive it.
     */
    public void deleteStuff(String removeId, String catId) {
 	   database.execSQL("update shoppinglist set deleted = 'true' where id = " + removeId);
 	   database.execSQL("UPDATE shoppingcategory SET total = total - 1 WHERE id = " + catId);
    }
    
    public void updatePurchased(int purchased, String autostuffid) {
 	   database.execSQL("UPDATE shoppinglist SET purchased = " + purchased + " WHERE id = " + autostuffid);
    }

    /**
     * Only rows not marked 'true' are returned; an empty category gives an empty list.
     */
    public List<ShoppingListObj> getStuffByCategory(int category) {
        List<ShoppingListObj> stuffs = new ArrayList<ShoppingListObj>();

        Cursor cursor = database.query("shoppinglist", allColumns, "catid = " + category + " AND deleted != 'true'", null, null, null, null);
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShoppingListObj stuff = cursorToStuff(cursor);
            stuffs.add(stuff);
            cursor.moveToNext();
        }
        cursor.close();
        return stuffs;
    }
    
    /**
     * Includes soft-deleted rows and returns a list, empty when no row has this id.
     */
    public List<ShoppingListObj> getStuffById(int id) {
        List<ShoppingListObj> stuffs = new ArrayList<ShoppingListObj>();

        Cursor cursor = database.query("shoppinglist", allColumns, "id = " + id, null, null, null, null);
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShoppingListObj stuff = cursorToStuff(cursor);
            stuffs.add(stuff);
            cursor.moveToNext();
        }
        cursor.close();
        return stuffs;
    }
    
    /**
     * Counts rows in any deleted state, which is why the create methods treat soft-deleted names
     * as present.
     */
    public boolean getListByName(String name){
		boolean rvalue = false;
		
		Cursor cursor = database.query("shoppinglist", allColumns, "name = ?", new String[] { String.valueOf(name) }, null, null, null);
		cursor.moveToFirst();
		if(cursor.getCount()>0) rvalue = true;
		cursor.close();
		
		return rvalue;
	}
    
    /**
     * True only for rows whose deleted text is exactly 'true'.
     */
    public boolean getListDeletedByName(String name){
		boolean rvalue = false;
		
		Cursor cursor = database.query("shoppinglist", allColumns, "name = ? AND deleted = 'true'", new String[] { String.valueOf(name) }, null, null, null);
		cursor.moveToFirst();
		if(cursor.getCount()>0) rvalue = true;
		cursor.close();
		
		return rvalue;
	}
    
    /**
     * Sets slid on every row with this name; syncStuff later finds rows by this slid.
     */
    public void updateIdServer(String name, int id) {
    	database.execSQL("UPDATE shoppinglist SET slid = " + id + " WHERE name = ?", new Object[] { String.valueOf(name) });
    }
    
    /**
     * Two-step lookup: the last item row with this name gives a catid, then the shoppingcategory
     * row whose id equals it supplies its own catid column, returned as text. Example: item catid
     * 4, category row id 4 holding catid 17, result "17". When a lookup finds no row the value
     * comes from a freshly constructed object.
     */
    public String getCatId(String stuffname) {
    	ShoppingListObj slo = new ShoppingListObj();
    	Cursor cursor = database.query("shoppinglist", allColumns, "name = ?", new String[] { String.valueOf(stuffname) }, null, null, null);
		cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            slo = cursorToStuff(cursor);
            cursor.moveToNext();
        }
        Log.v("autoCatid di getcatid", "autoCatid di getcatid:" + slo.getCatid());
	         
        ShoppingCategoryObj sco = new ShoppingCategoryObj();
		Cursor cursor2 = database.query("shoppingcategory", allColumnsCategory, "id = " + slo.getCatid(), null, null, null, null);
		cursor2.moveToFirst();
        while (!cursor2.isAfterLast()) {
        	sco = cursorToCategory(cursor2);
            cursor2.moveToNext();
        }
        
        // Both cursors stay open until this point and are closed together.
        cursor.close();
        cursor2.close();
        Log.v("Catid di getcatid stuff", "Catid di getcatid stuff:" + sco.getCatid());
        return "" + sco.getCatid();
	}

	/**
	 * Returns the item's slid as text; with no match it comes from a fresh ShoppingListObj.
	 */
	public String getSlidById(String stuffid) {
		ShoppingListObj slo = new ShoppingListObj();
		Cursor cursor = database.query("shoppinglist", allColumns, "id = '" + stuffid + "'", null, null, null, null);
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	       slo = cursorToStuff(cursor);
	       cursor.moveToNext();
	    }
	    cursor.close();
		return "" + slo.getSlid();
	}
	
	/**
	 * Unlike getCatIdById this returns the item's stored catid, which is a shoppingcategory id,
	 * without reading the category table.
	 */
	public String getCatIdByAuto(String autoid) {
		ShoppingListObj slo = new ShoppingListObj();
		Cursor cursor = database.query("shoppinglist", allColumns, "id = '" + autoid + "'", null, null, null, null);
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	       slo = cursorToStuff(cursor);
	       cursor.moveToNext();
	    }
	    cursor.close();
		return "" + slo.getCatid();
	}
	
	/**
	 * Includes soft-deleted rows; returns a fresh object when the id has no row.
	 */
	public ShoppingListObj getSLOById(String autoid) {
		ShoppingListObj slo = new ShoppingListObj();
		Cursor cursor = database.query("shoppinglist", allColumns, "id = '" + autoid + "'", null, null, null, null);
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	       slo = cursorToStuff(cursor);
	       cursor.moveToNext();
	    }
	    cursor.close();
		return slo;
	}
	
	/**
	 * When several rows share the name, the last one read by the cursor is returned.
	 */
	public ShoppingListObj getSLOByName(String name) {
		ShoppingListObj slo = new ShoppingListObj();
		Cursor cursor = database.query("shoppinglist", allColumns, "name = ?", new String[] { String.valueOf(name) }, null, null, null);
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	       slo = cursorToStuff(cursor);
	       cursor.moveToNext();
	    }
	    cursor.close();
		return slo;
	}
	
	/**
	 * Same two-step translation as getCatId, but the item row is found by its id instead of its
	 * name.
	 */
	public String getCatIdById(String stuffid) {
    	ShoppingListObj slo = new ShoppingListObj();
    	Cursor cursor = database.query("shoppinglist", allColumns, "id = '" + stuffid + "'", null, null, null, null);
		cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            slo = cursorToStuff(cursor);
            cursor.moveToNext();
        }
        Log.v("autoCatid di getcatid", "autoCatid di getcatid:" + slo.getCatid());
	         
        ShoppingCategoryObj sco = new ShoppingCategoryObj();
		Cursor cursor2 = database.query("shoppingcategory", allColumnsCategory, "id = " + slo.getCatid(), null, null, null, null);
		cursor2.moveToFirst();
        while (!cursor2.isAfterLast()) {
        	sco = cursorToCategory(cursor2);
            cursor2.moveToNext();
        }
        
        cursor.close();
        cursor2.close();
        Log.v("Catid di getcatid stuff", "Catid di getcatid stuff:" + sco.getCatid());
        return "" + sco.getCatid();
	}
}
