package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;

import com.garreza.toserbayogya.json.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SyncTest extends DeviceTestCase {
	static final String SERVER = "http://www.shop-backend.example/api/";

	static JSONArray server(String call) {
		return new JSONParser().getJSONFromUrlAuth(SERVER + call).optJSONArray("data");
	}

	static JSONObject post(String call, String form) throws Exception {
		HttpPost post = new HttpPost(SERVER + call);
		post.setEntity(new StringEntity(form, "ISO-8859-1"));
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
		return new JSONObject(EntityUtils.toString(ToserbaYogyaActivity.httpclient.execute(post).getEntity()));
	}

	@Test
	public void manualSyncSendsTheQueueAndPullsTheAccountsData() throws Exception {
		ShoppingList list = fromHome(0);
		list.findViewById(R.id.btn_sync_manual).performClick();
		assertEquals("Please login to sync data..", ShadowToast.getTextOfLatestToast());
		back(list);

		String name = AccountTest.register();
		ToserbaYogyaActivity home = open(ToserbaYogyaActivity.class);
		AccountTest.signIn(home, name, "pw", DialogInterface.BUTTON_POSITIVE);
		clickItem((GridView) home.findViewById(R.id.gridViewMenu), 0);
		list = next(home);
		ShoppingListTest.add(list, "Fruit");
		ShoppingListTest.clickInRow(list, 0, R.id.btn_addstuff_category);
		StuffList items = next(list);
		StuffListTest.add(items, "Salt & Pepper");
		StuffListTest.add(items, "Banana");
		StuffListTest.add(items, "Cherry");
		StuffListTest.item(items, 0).findViewById(R.id.check_stuff).performClick();
		StuffListTest.item(items, 1).findViewById(R.id.btn_favorite_Stuff).performClick();
		StuffListTest.item(items, 2).findViewById(R.id.btn_favorite_Stuff).performClick();
		StuffListTest.item(items, 2).findViewById(R.id.btn_delete_stuff).performClick();
		StuffListTest.yes();
		back(items);
		list = next(items);

		// Made on another device: the sync pulls it.
		String bakery = post("shopping_category/action/create", "catname=Bakery").getJSONObject("data").getString("catid");
		post("shopping_list/action/create", "catid=" + bakery + "&name=Bread");

		list.findViewById(R.id.btn_sync_manual).performClick();
		idle();
		assertArrayEquals(new String[] { "Fruit / 2 Item", "Bakery / 1 Item" }, ShoppingListTest.categories(list));

		JSONArray categories = server("shopping_category");
		assertEquals(2, categories.length());
		assertEquals("Fruit", categories.getJSONObject(1).getString("name"));
		JSONArray stuff = server("shopping_list");
		assertEquals(3, stuff.length());
		JSONObject apple = stuff.getJSONObject(1), banana = stuff.getJSONObject(2);
		assertEquals("Salt & Pepper", apple.getString("name"));
		assertEquals(categories.getJSONObject(1).getInt("catid"), apple.getInt("catid"));
		assertEquals(1, apple.getInt("purchased"));
		assertEquals("Banana", banana.getString("name"));
		assertEquals(1, banana.getInt("favourite"));
		assertEquals(1, server("shopping_list/favourite").length());
		assertArrayEquals(new String[] { "", "", "" }, ShoppingListTest.queue());
		assertEquals(categories.getJSONObject(1).getString("catid"), list.scds.getCatId("Fruit"));
		assertEquals(banana.getInt("slid"), list.slds.getSLOByName("Banana").getSlid());

		// A favourite added back to its category is queued as a create and an update, and sent.
		ShoppingListTest.clickInRow(list, 0, R.id.btn_addstuff_category);
		items = next(list);
		items.findViewById(R.id.btn_fav_stuff).performClick();
		FavoriteList favourites = next(items);
		row((GridView) favourites.findViewById(R.id.gridViewFav), 1).findViewById(R.id.btn_addtostuff).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		String[] queued = ShoppingListTest.queue();
		back(favourites);
		items = next(favourites);
		back(items);
		list = next(items);
		int cherry = list.slds.getSLOByName("Cherry").getAutolistid();
		assertArrayEquals(new String[] { "shopping_list;shopping_list", "create;update", "name=Cherry;slid=" + cherry }, queued);
		list.findViewById(R.id.btn_sync_manual).performClick();
		idle();
		stuff = server("shopping_list");
		assertEquals("Cherry", stuff.getJSONObject(3).getString("name"));
		assertEquals(apple.getInt("catid"), stuff.getJSONObject(3).getInt("catid"));

		// A category added while a sync runs stays queued for the next one.
		List<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		list.findViewById(R.id.btn_sync_manual).performClick();
		background.remove(0).run();
		ShoppingListTest.add(list, "Snacks");
		assertArrayEquals(new String[] { "shoppingcategory", "create", "catname=Snacks" }, ShoppingListTest.queue());
	}
}
