/*
 * One loop covers the Event, News and Tips screens, home tiles 2 to 4, each with two rows. The
 * arrays are parallel: entry i of each gives that screen's grid, name view, web view, expected
 * second title and page path.
 */
package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

public class ContentTest extends DeviceTestCase {

	@Test
	public void eventsNewsAndTipsFillTheirGridsAndOpenTheirPages() throws Exception {
		int[] tiles = { 2, 3, 4 };
		int[] grids = { R.id.gridViewEvent, R.id.gridViewNews, R.id.gridViewTips };
		int[] names = { R.id.grid_event_nama, R.id.grid_news_nama, R.id.grid_tips_nama };
		int[] pages = { R.id.wvEvents, R.id.wvNews, R.id.wvTips };
		String[] seconds = { "Cooking Demo", "Member Card Rewards", "Keeping Vegetables Fresh" };
		String[] links = { "events/4", "news/6", "tips/8" };
		// All six arrays are read with the same i, so they must keep the same length and order.
		for (int i = 0; i < tiles.length; i++) {
			Activity list = fromHome(tiles[i]);
			GridView grid = (GridView) list.findViewById(grids[i]);
			assertEquals(2, grid.getAdapter().getCount());
			assertEquals(seconds[i], ((TextView) row(grid, 1).findViewById(names[i])).getText().toString());

			// Clicking the second row loads page/ plus its link; the ids 4, 6 and 8 come from the
			// server, not from the row positions.
			clickItem(grid, 1);
			Activity page = next(list);
			assertEquals("http://www.shop-backend.example/page/" + links[i],
					shadowOf((WebView) page.findViewById(pages[i])).getLastLoadedUrl());
		}
	}
}
