package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StuffListTest extends DeviceTestCase {

	/** Opens the items of a new category made on the shopping list screen. */
	static StuffList category(String name) throws Exception {
		ShoppingList list = fromHome(0);
		ShoppingListTest.add(list, name);
		ShoppingListTest.clickInRow(list, 0, R.id.btn_addstuff_category);
		return next(list);
	}

	static void add(StuffList items, String name) {
		((EditText) items.findViewById(R.id.txt_stuff)).setText(name);
		items.findViewById(R.id.btn_add_stuff).performClick();
		idle();
	}

	static View item(StuffList items, int position) {
		return row((GridView) items.findViewById(R.id.gridViewStuff), position);
	}

	static String[] names(StuffList items) {
		return texts((GridView) items.findViewById(R.id.gridViewStuff), R.id.grid_stuff_nama);
	}

	static int star(StuffList items, int position) {
		ImageButton star = (ImageButton) item(items, position).findViewById(R.id.btn_favorite_Stuff);
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void itemsAreAddedTickedStarredAndDeletedAndEachChangeIsQueued() throws Exception {
		StuffList items = category("Fruit");
		assertEquals("Fruit", ((TextView) items.findViewById(R.id.lb_cat_names)).getText().toString());
		add(items, "");
		assertEquals("Please fill stuff name..", ShadowToast.getTextOfLatestToast());
		add(items, "Apple");
		add(items, "Banana");
		add(items, "Apple");
		assertEquals("Stuff name already exist..", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "Apple", "Banana" }, names(items));

		item(items, 1).findViewById(R.id.check_stuff).performClick();
		TextView banana = (TextView) item(items, 1).findViewById(R.id.grid_stuff_nama);
		assertTrue((banana.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

		item(items, 1).findViewById(R.id.btn_favorite_Stuff).performClick();
		assertEquals(R.drawable.btn_add_fav, star(items, 1));
		assertEquals(R.drawable.unaddtofavorite, star(items, 0));
		item(items, 1).findViewById(R.id.btn_favorite_Stuff).performClick();
		assertEquals(R.drawable.unaddtofavorite, star(items, 1));

		item(items, 0).findViewById(R.id.btn_delete_stuff).performClick();
		yes();
		assertArrayEquals(new String[] { "Banana" }, names(items));
		add(items, "Apple");
		assertArrayEquals(new String[] { "Apple", "Banana" }, names(items));

		assertArrayEquals(new String[] {
				"shoppingcategory;shopping_list;shopping_list;shopping_list;favourite;favourite;shopping_list",
				"create;create;create;update;update;update;delete",
				"catname=Fruit;name=Apple;name=Banana;slid=2&purchased=1;slid=2&favourite=1;slid=2&favourite=0;slid=1" },
				ShoppingListTest.queue());
	}
}
