/*
 * Marks three items as favourites and checks the FavoriteList screen: the list survives removing
 * an item from the category, unticking removes a favourite and queues the change, and adding back
 * to a category refuses an item already there.
 */
package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoriteListTest extends DeviceTestCase {

	static String[] favourites(FavoriteList favourites) {
		return texts((GridView) favourites.findViewById(R.id.gridViewFav), R.id.grid_fav_nama);
	}

	@Test
	public void favouritesAreListedUntickedAndAddedToAChosenCategory() throws Exception {
		StuffList items = StuffListTest.category("Fruit");
		StuffListTest.add(items, "Apple");
		StuffListTest.add(items, "Banana");
		StuffListTest.add(items, "Cherry");
		for (int i = 0; i < 3; i++) {
			// The star button on each row marks that item a favourite.
			StuffListTest.item(items, i).findViewById(R.id.btn_favorite_Stuff).performClick();
		}
		// Banana leaves the list but stays a favourite.
		StuffListTest.item(items, 1).findViewById(R.id.btn_delete_stuff).performClick();
		// StuffListTest.yes confirms the delete dialog.
		StuffListTest.yes();
		items.findViewById(R.id.btn_fav_stuff).performClick();
		FavoriteList favourites = next(items);
		assertArrayEquals(new String[] { "Apple", "Banana", "Cherry" }, favourites(favourites));

		row((GridView) favourites.findViewById(R.id.gridViewFav), 0).findViewById(R.id.btn_fav).performClick();
		// Unticking Apple removes it from the grid at once, leaving Banana at position 0.
		assertArrayEquals(new String[] { "Banana", "Cherry" }, favourites(favourites));
		// Stripping everything up to the last "&" leaves the last parameter of the third queued
		// change.
		assertEquals("favourite=0", ShoppingListTest.queue()[2].replaceAll(".*&", ""));

		row((GridView) favourites.findViewById(R.id.gridViewFav), 0).findViewById(R.id.btn_addtostuff).performClick();
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists the categories, with Fruit first.
		assertEquals("Fruit", choose.getListView().getAdapter().getItem(0).toString());
		shadowOf(choose).clickOnItem(0);
		// Banana was deleted from Fruit, so adding it back succeeds.
		assertEquals("Stuff added to Category", ShadowToast.getTextOfLatestToast());

		row((GridView) favourites.findViewById(R.id.gridViewFav), 1).findViewById(R.id.btn_addtostuff).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Cherry, now at position 1, is still in Fruit, so it is refused.
		assertEquals("Stuff already exist", ShadowToast.getTextOfLatestToast());

		back(favourites);
		items = next(favourites);
		// Back returns to the item list, where the re-added Banana follows Apple and Cherry.
		assertArrayEquals(new String[] { "Apple", "Banana", "Cherry" }, StuffListTest.names(items));
	}
}
