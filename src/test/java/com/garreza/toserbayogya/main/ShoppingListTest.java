package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garreza.toserbayogya.setting.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShoppingListTest extends DeviceTestCase {

	static void add(ShoppingList list, String name) {
		((EditText) list.findViewById(R.id.txt_category)).setText(name);
		list.findViewById(R.id.btn_add_category).performClick();
		idle();
	}

	static String[] categories(ShoppingList list) {
		GridView grid = (GridView) list.findViewById(R.id.gridViewCategory);
		String[] rows = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((TextView) row(grid, i).findViewById(R.id.grid_category_nama)).getText() + " / "
					+ ((TextView) row(grid, i).findViewById(R.id.grid_category_item)).getText();
		}
		return rows;
	}

	static void clickInRow(ShoppingList list, int position, int button) {
		row((GridView) list.findViewById(R.id.gridViewCategory), position).findViewById(button).performClick();
		idle();
	}

	static String[] queue() throws Exception {
		JSONObject post = new Config().getPost();
		return new String[] { post.getString("resource"), post.getString("action"), post.getString("content") };
	}

	@Test
	public void categoriesAreAddedRenamedDeletedAndRevivedAndEachChangeIsQueued() throws Exception {
		ShoppingList list = fromHome(0);
		add(list, "");
		assertEquals("Please fill category name..", ShadowToast.getTextOfLatestToast());
		add(list, "Fruit");
		add(list, "Drinks");
		add(list, "Fruit");
		assertEquals("Category name already exist..", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "Fruit / 0 Item", "Drinks / 0 Item" }, categories(list));

		clickInRow(list, 1, R.id.btn_edit_category);
		AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Juice");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertArrayEquals(new String[] { "Fruit / 0 Item", "Juice / 0 Item" }, categories(list));

		clickInRow(list, 0, R.id.btn_delete_category);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertArrayEquals(new String[] { "Juice / 0 Item" }, categories(list));
		add(list, "Fruit");
		assertArrayEquals(new String[] { "Fruit / 0 Item", "Juice / 0 Item" }, categories(list));

		assertArrayEquals(new String[] { "shoppingcategory;shoppingcategory;shoppingcategory;shoppingcategory",
				"create;create;update;delete", "catname=Fruit;catname=Drinks;catid=2;catname=Fruit" }, queue());
	}
}
