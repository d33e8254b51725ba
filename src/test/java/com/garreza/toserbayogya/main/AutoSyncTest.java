/*
 * With the session and autosync saved in Config before home opens, home signs in by itself and
 * pulls the account's list: one category with two items, Rice showing in the favourites.
 */
package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.garreza.toserbayogya.setting.Config;

import org.junit.Test;

public class AutoSyncTest extends DeviceTestCase {

	@Test
	public void homeSignsInAndPullsTheAccountWhenAutosyncAndSessionAreSaved() throws Exception {
		Config config = new Config();
		// Saved before open, so the values are there when home starts; the six arguments are
		// positional.
		config.saveSetting("shopper", "shop123", "true", "true", "false", "true");
		ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
		assertEquals("Sign Out", AccountTest.login(home));

		clickItem((GridView) home.findViewById(R.id.gridViewMenu), 0);
		ShoppingList list = next(home);
		// The row label is the category name, " / ", the count and " Item".
		assertArrayEquals(new String[] { "Groceries / 2 Item" }, ShoppingListTest.categories(list));
		ShoppingListTest.clickInRow(list, 0, R.id.btn_addstuff_category);
		StuffList items = next(list);
		assertArrayEquals(new String[] { "Rice", "Eggs" }, StuffListTest.names(items));
		assertEquals(R.drawable.btn_add_fav, StuffListTest.star(items, 0));
		// The favourites button on the item list opens FavoriteList, read with next.
		items.findViewById(R.id.btn_fav_stuff).performClick();
		assertArrayEquals(new String[] { "Rice" }, FavoriteListTest.favourites(next(items)));
	}
}
