/*
 * Keeps the shoppingfavorite table of the MySqlite database and mirrors each change into the
 * favourite flag of shoppinglist, using the favid value as the shoppinglist row id. Callers
 * construct it, call open() to get a writable handle, use the insert, delete and lookup methods,
 * then call close(). Deletion is either soft (deleted set to the string 'true') or a real row
 * removal, and both clear the shoppinglist flag. Rows are turned into ShoppingFavoriteObj by
 * column position, and only getAllFavorite leaves soft-deleted rows out.
 */
package com.garreza.toserbayogya.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFavoriteDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySqlite dbHelper;
    /**
     * cursorToFavourite reads these columns by index 0 to 11, so reordering this array changes
     * which setter each value reaches.
     */
    private String[] allColumns = { "id",
    								"favid",
    								"catid",
    								"favname",
    								"price",
    								"currency",
    								"amount",
    								"unit",
    								"detail",
    								"purchased",
    								"favourite",
    								"deleted"};
    
    /**
     * Only builds the helper; the database field stays null until open() is called.
     */
    public ShoppingFavoriteDataSource(Context context) {
        dbHelper = new MySqlite(context);
    }

    /**
     * Must run before any insert, delete or query here, since they all use the handle stored in
     * database.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts without checking favname, so calling it twice with the same name leaves two rows;
     * syncFavorite is the checked variant. The deleted column is written as the text 'false',
     * which the soft-delete and listing queries compare against.
     */
    public void createFavorite(int favid, int catid, String favname, int price, String currency, int amount, String unit, String detail, int purchased, int favourite) {
		ContentValues values = new ContentValues();
        values.put("favid", favid);
        values.put("catid", catid);
        values.put("favname", favname);
        values.put("price", price);
        values.put("currency", currency);
        values.put("amount", amount);
        values.put("unit", unit);
        values.put("detail", detail);
        values.put("purchased", purchased);
        values.put("favourite", favourite);
        values.put("deleted", "false");
        long insertId = database.insert("shoppingfavorite", null, values);
        Cursor cursor = database.query("shoppingfavorite", allColumns, "id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        cursor.close();
        // The shoppinglist row is matched on its id column with the favid value, not on any slid
        // column.
        database.execSQL("UPDATE shoppinglist SET favourite = 1 WHERE id = " + favid);
    }
    
    /**
     * Writes nothing when any row with this favname exists, soft-deleted rows included, because
     * getFavByName does not filter on deleted.
     */
    public void syncFavorite(int favid, int catid, String favname, int price, String currency, int amount, String unit, String detail, int purchased, int favourite) {
        boolean checkfav = getFavByName(favname);
        if(!checkfav) {
        	ContentValues values = new ContentValues();
            values.put("favid", favid);
            values.put("catid", catid);
            values.put("favname", favname);
            values.put("price", price);
            values.put("currency", currency);
            values.put("amount", amount);
            values.put("unit", unit);
            values.put("detail", detail);
            values.put("purchased", purchased);
            values.put("favourite", favourite);
            values.put("deleted", "false");
            long insertId = database.insert("shoppingfavorite", null, values);
            Cursor cursor = database.query("shoppingfavorite", allColumns, "id = " + insertId, null, null, null, null);
            cursor.moveToFirst();
            cursor.close();
            database.execSQL("UPDATE shoppinglist SET favourite = 1 WHERE id = " + favid);
        }
	}    
    
    public boolean getFavByName(String favname){
		boolean rvalue = false;
		
		// The name is bound as a parameter, so quotes in it do not change the query.
		Cursor cursor = database.query("shoppingfavorite", allColumns, "favname = ?", new String[] { String.valueOf(favname) }, null, null, null);
		cursor.moveToFirst();
		if(cursor.getCount()>0) rvalue = true;
		cursor.close();
		
		return rvalue;
	}
    
    /**
     * Index 0 (the table's id) goes to autofavid and index 1 to favid; the order follows
     * allColumns.
     */
    private ShoppingFavoriteObj cursorToFavourite(Cursor cursor) {
    	ShoppingFavoriteObj fav = new ShoppingFavoriteObj();
        fav.setAutofavid(cursor.getInt(0));
        fav.setFavid(cursor.getInt(1));
        fav.setCatid(cursor.getInt(2));
        fav.setFavname(cursor.getString(3));
        fav.setPrice(cursor.getInt(4));
        fav.setCurrency(cursor.getString(5));
        fav.setAmount(cursor.getInt(6));
        fav.setUnit(cursor.getString(7));
        fav.setDetail(cursor.getString(8));
        fav.setPurchased(cursor.getInt(9));
        fav.setFavourite(cursor.getInt(10));
        fav.setDeleted(cursor.getString(11));
        return fav;
    }
    
    /**
     * Every favourite row with this favid stays in the table marked 'true', so getFavByName still
     * finds its name and syncFavorite will skip re-adding it.
     */
    public void deleteFavorite(String removeId) {
 	   database.execSQL("update shoppingfavorite SET deleted = 'true' where favid = " + removeId);
 	   database.execSQL("UPDATE shoppinglist SET favourite = 0 WHERE id = " + removeId);
    }
    
    /**
     * Removes the rows outright, so unlike deleteFavorite a later syncFavorite with the same name
     * inserts again.
     */
    public void shiftDeleteFavorite(String removeId) {
        database.delete("shoppingfavorite", "favid = " + removeId, null);
        database.execSQL("UPDATE shoppinglist SET favourite = 0 WHERE id = " + removeId);
   }

    public List<ShoppingFavoriteObj> getAllFavorite() {
        List<ShoppingFavoriteObj> favs = new ArrayList<ShoppingFavoriteObj>();

        // Only the exact text 'true' hides a row; rows with deleted null are also left out, since
        // SQL comparison with null is not true.
        Cursor cursor = database.query("shoppingfavorite", allColumns, "deleted != 'true'" , null, null, null, null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	ShoppingFavoriteObj fav = cursorToFavourite(cursor);
        	favs.add(fav);
            cursor.moveToNext();
        }
        cursor.close();
        return favs;
    }
    
    /**
     * Soft-deleted rows are included. With no match the freshly constructed object is returned;
     * with several, the last row read wins.
     */
    public ShoppingFavoriteObj getFavoriteById(int id) {
    	ShoppingFavoriteObj sfo = new ShoppingFavoriteObj();
    	
        Cursor cursor = database.query("shoppingfavorite", allColumns, "id = '"+id+"'", null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	sfo = cursorToFavourite(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return sfo;
    }
    
    /**
     * Same lookup as getFavoriteById but on favid; the last matching row wins.
     */
    public ShoppingFavoriteObj getFavoriteBySlid(int slid) {
    	ShoppingFavoriteObj sfo = new ShoppingFavoriteObj();
    	
        Cursor cursor = database.query("shoppingfavorite", allColumns, "favid = '"+slid+"'", null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	sfo = cursorToFavourite(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return sfo;
    }
}
