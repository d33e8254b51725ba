/*
 * Checks the Catalogue screen (home tile 1) and its detail screen against the stub server. titles
 * reads each grid row's name; search types a keyword, presses the button and idles so the result
 * is shown. The tests cover the cover images, matching and no-match searches, opening one page and
 * saving the catalogue as a PDF.
 */
package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends DeviceTestCase {

	static String[] titles(GridView grid) {
		return texts(grid, R.id.grid_cat_nama);
	}

	static void search(Catalogue catalogue, String keyword) {
		((EditText) catalogue.findViewById(R.id.txt_search)).setText(keyword);
		// Idling lets the search's UI step replace the grid contents before the caller reads it.
		catalogue.findViewById(R.id.btn_search).performClick();
		idle();
	}

	@Test
	public void catalogueListsCoversAndSearchNarrowsIt() throws Exception {
		Catalogue catalogue = fromHome(1);
		GridView grid = (GridView) catalogue.findViewById(R.id.gridViewCatalogue);
		assertArrayEquals(new String[] { "Weekly Deals", "Home and Kitchen", "Back to School" }, titles(grid));
		// The cover came from the server, not the placeholder.
		ImageView cover = (ImageView) row(grid, 2).findViewById(R.id.grid_cat_img);
		assertNotEquals(0xFF9E9E9E, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(5, 5));

		// "and KITCHEN" still finds "Home and Kitchen", so the match ignores case and can start
		// inside the title.
		search(catalogue, "and KITCHEN");
		grid = (GridView) catalogue.findViewById(R.id.gridViewCatalogue);
		assertArrayEquals(new String[] { "Home and Kitchen" }, titles(grid));

		search(catalogue, "garden");
		// A keyword that matches nothing shows this toast and leaves the grid empty.
		assertEquals("Catalogue not exist...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((GridView) catalogue.findViewById(R.id.gridViewCatalogue)).getAdapter().getCount());
	}

	@Test
	public void catalogueDetailShowsPagesOpensOneAndDownloadsThePdf() throws Exception {
		Catalogue catalogue = fromHome(1);
		clickItem((GridView) catalogue.findViewById(R.id.gridViewCatalogue), 0);
		DetailCatalogue detail = next(catalogue);
		GridView pages = (GridView) detail.findViewById(R.id.gridViewDetailCatalogue);
		// The first catalogue has three pages.
		assertEquals(3, pages.getAdapter().getCount());

		clickItem(pages, 1);
		DetailCatalogueWebView page = next(detail);
		// The row at position 1 loads 2.png, so page files count from 1 while rows count from 0.
		assertEquals("http://www.shop-backend.example/img/catalogue/0/2.png",
				shadowOf((WebView) page.findViewById(R.id.wvDetailCatalogue)).getLastLoadedUrl());

		// A device has /sdcard; this machine may not.
		new File("/sdcard").mkdirs();
		File pdf = new File("/sdcard/Weekly Deals.pdf");
		// Deleted first, so the checks below read a file written by this click and not one left by
		// an earlier run.
		pdf.delete();
		((Button) detail.findViewById(R.id.btn_download)).performClick();
		idle();
		// The file is named after the catalogue title; it must start with the PDF signature and
		// contain the title as PDF text.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("(Weekly Deals)"));
		// Removed again so nothing is left on this machine after the test.
		pdf.delete();
	}
}
