package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShoppingRulesTest extends DeviceTestCase {

	@Test
	public void categoryTotalsFollowItemsAddedDeletedRevivedAndMoved() throws Exception {
		StuffList items = StuffListTest.category("Fruit");
		StuffListTest.add(items, "Apple");
		StuffListTest.add(items, "Banana");
		StuffListTest.item(items, 1).findViewById(R.id.btn_favorite_Stuff).performClick();
		StuffListTest.item(items, 0).findViewById(R.id.btn_delete_stuff).performClick();
		StuffListTest.yes();
		back(items);
		ShoppingList list = next(items);
		assertArrayEquals(new String[] { "Fruit / 1 Item" }, ShoppingListTest.categories(list));

		ShoppingListTest.clickInRow(list, 0, R.id.btn_addstuff_category);
		items = next(list);
		StuffListTest.add(items, "Apple");
		StuffListTest.item(items, 1).findViewById(R.id.btn_delete_stuff).performClick();
		StuffListTest.yes();
		back(items);
		list = next(items);
		ShoppingListTest.add(list, "Veg");
		assertArrayEquals(new String[] { "Fruit / 1 Item", "Veg / 0 Item" }, ShoppingListTest.categories(list));

		// The deleted favourite Banana moves to Veg.
		ShoppingListTest.clickInRow(list, 1, R.id.btn_addstuff_category);
		items = next(list);
		items.findViewById(R.id.btn_fav_stuff).performClick();
		FavoriteList favourites = next(items);
		row((GridView) favourites.findViewById(R.id.gridViewFav), 0).findViewById(R.id.btn_addtostuff).performClick();
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		back(favourites);
		items = next(favourites);
		back(items);
		list = next(items);
		assertArrayEquals(new String[] { "Fruit / 1 Item", "Veg / 1 Item" }, ShoppingListTest.categories(list));
	}

	@Test
	public void aCategoryDeletedAndSyncedCanBeAddedAgainAndSynced() throws Exception {
		String name = AccountTest.register();
		ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
		AccountTest.signIn(home, name, "pw", DialogInterface.BUTTON_POSITIVE);
		clickItem((GridView) home.findViewById(R.id.gridViewMenu), 0);
		ShoppingList list = next(home);
		ShoppingListTest.add(list, "Fruit");
		sync(list);
		ShoppingListTest.clickInRow(list, 0, R.id.btn_delete_category);
		StuffListTest.yes();
		sync(list);
		assertEquals(0, SyncTest.server("shopping_category").length());

		ShoppingListTest.add(list, "Fruit");
		sync(list);
		assertEquals(1, SyncTest.server("shopping_category").length());
		assertArrayEquals(new String[] { "Fruit / 0 Item" }, ShoppingListTest.categories(list));
	}

	static void sync(ShoppingList list) {
		list.findViewById(R.id.btn_sync_manual).performClick();
		idle();
	}
}
