/*
 * Edits one item on the DetailStuff screen and checks that Save stores it and queues a change,
 * that a bad price is refused, and that Reset and Cancel act as the user sees them. The text and
 * type helpers read and write views by id, and detail opens the screen for one row of a StuffList.
 */
package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailStuffTest extends DeviceTestCase {

	static String text(Activity screen, int id) {
		// Going through the decor view lets the View overload serve both whole screens and single
		// grid rows.
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static DetailStuff detail(StuffList items, int position) throws Exception {
		// Clicking the row starts DetailStuff, and next builds it from that intent.
		StuffListTest.item(items, position).performClick();
		return next(items);
	}

	@Test
	public void itemDetailsAreSavedResetAndCancelled() throws Exception {
		// StuffListTest.category opens the item list of a new category with this name.
		StuffList items = StuffListTest.category("Fruit");
		StuffListTest.add(items, "Apple");
		DetailStuff detail = detail(items, 0);
		assertEquals("Fruit", text(detail, R.id.lb_stuff_names));
		assertEquals("Apple", text(detail, R.id.txt_dstuff_names));
		type(detail, R.id.txt_dstuff_names, "Green Apple");
		type(detail, R.id.txt_dstuff_price, "1500");
		// The currency and unit are typed as text, so those views must be EditTexts.
		type(detail, R.id.spinner_price, "Rp");
		type(detail, R.id.txt_dstuff_amount, "4");
		type(detail, R.id.spinner_amount, "Kg");
		type(detail, R.id.txt_details, "crisp");
		detail.findViewById(R.id.btn_save_stuff).performClick();
		assertEquals("Data has been update..", ShadowToast.getTextOfLatestToast());
		items = next(detail);
		assertEquals("Green Apple", text(StuffListTest.item(items, 0), R.id.grid_stuff_nama));
		// The row shows amount, unit, currency and total: 4 Kg at a price of 1500 gives Rp 4 ×
		// 1500 = 6000.
		assertEquals("4 Kg     Rp 6000", text(StuffListTest.item(items, 0), R.id.grid_stuff_item));
		// The third queued change carries slid=1 as its third ";"-separated field.
		assertEquals("slid=1", ShoppingListTest.queue()[2].split(";")[2]);

		detail = detail(items, 0);
		assertEquals("crisp", text(detail, R.id.txt_details));
		// An empty price is refused: nothing is saved or queued and the screen stays.
		String[] queued = ShoppingListTest.queue();
		type(detail, R.id.txt_dstuff_price, "");
		detail.findViewById(R.id.btn_save_stuff).performClick();
		assertEquals("Price and amount must be whole numbers..", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		assertArrayEquals(queued, ShoppingListTest.queue());
		detail.findViewById(R.id.btn_reset_stuff).performClick();
		assertEquals("Green Apple", text(detail, R.id.txt_dstuff_names));
		// Reset keeps the name but clears the price to 0 and the currency and details to empty.
		assertEquals("0", text(detail, R.id.txt_dstuff_price));
		assertEquals("", text(detail, R.id.spinner_price));
		assertEquals("", text(detail, R.id.txt_details));
		detail.findViewById(R.id.btn_cancel_stuff).performClick();
		items = next(detail);
		// Cancel leaves the saved values as they were: still 4 Kg and Rp 6000.
		assertEquals("4 Kg     Rp 6000", text(StuffListTest.item(items, 0), R.id.grid_stuff_item));
	}
}
