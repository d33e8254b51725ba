package com.garreza.toserbayogya.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garreza.toserbayogya.json.JSONParser;
import com.garreza.toserbayogya.setting.DecodeBitmap;

import org.junit.Test;

public class ParserTest extends DeviceTestCase {
	static final String SERVER = "http://www.shop-backend.example/";

	@Test
	public void failedFetchesGiveNull() {
		JSONParser parser = new JSONParser();
		assertEquals(3, parser.getJSONArrayFromUrl(SERVER + "api/store/city").length());
		assertNull(parser.getJSONFromUrl(SERVER + "api/nothing"));
		assertNull(parser.getJSONFromUrl(SERVER + "page/news/5"));
		assertNull(parser.getJSONArrayFromUrl(SERVER + "api/catalogue"));
		assertNull(parser.getJSONFromUrl("http://unknown.invalid/api/catalogue"));

		assertEquals(80, DecodeBitmap.getBitmapFromURL(SERVER + "img/news/5.png").getHeight());
		assertNull(DecodeBitmap.getBitmapFromURL(SERVER + "img-missing"));
	}
}
