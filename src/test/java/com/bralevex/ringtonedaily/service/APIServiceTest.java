package com.bralevex.ringtonedaily.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Category;
import com.bralevex.ringtonedaily.data.QueryResult;
import com.bralevex.ringtonedaily.data.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The catalog jobs through APIManager and APIService, answered by the catalog stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class APIServiceTest {
	private Application app;

	@Before
	public void setUp() {
		app = Device.start();
	}

	static ContentValues page(String type, int page) {
		ContentValues cv = new ContentValues();
		cv.put("KEY_PAGE_INDEX", page);
		cv.put("KEY_CACHE", "nocache");
		cv.put("KEY_INDIC_TYPE", type);
		return cv;
	}

	/** The first page of a list, as the tab fragments ask for it. */
	public static QueryResult list(Application app, String slug, String type, int page) {
		Inbox inbox = new Inbox();
		APIManager.getInstance(app).execute("cmd_ringtone_list", slug, page(type, page), inbox);
		return (QueryResult) inbox.await(4);
	}

	@Test
	public void categoriesStartWithAllThenTheServers() {
		Inbox inbox = new Inbox();
		APIManager.getInstance(app).execute("cmd_cate_list", "", null, inbox);
		List<?> categories = (List<?>) inbox.await(0);
		assertEquals(6, categories.size());
		Category all = (Category) categories.get(0);
		assertEquals(app.getString(R.string.menu_cate_all_slug), all.slug);
		assertEquals(app.getString(R.string.menu_cate_all), all.name);
		assertEquals("pop", ((Category) categories.get(1)).slug);
		assertEquals("游戏动漫", APIManager.getInstance(app).queryData("game"));
	}

	@Test
	public void aCategoryPageHoldsThatCategoryNewestFirst() {
		QueryResult result = list(app, "game", "newest", 1);
		assertTrue(result.ringtones.length > 1);
		assertFalse(result.more);
		for (int i = 0; i < result.ringtones.length; i++) {
			assertEquals("game", result.ringtones[i].category);
			assertTrue(i == 0 || result.ringtones[i - 1].timestamp >= result.ringtones[i].timestamp);
		}
	}

	@Test
	public void pagesRunOnWhileMoreIsSetAndDoNotRepeat() {
		Set<String> seen = new HashSet<String>();
		int page = 0;
		QueryResult result;
		do {
			result = list(app, "all", "hotness", ++page);
			assertTrue(result.ringtones.length == 10 || !result.more);
			for (Ringtone r : result.ringtones)
				assertTrue(seen.add(r.track_id));
		} while (result.more);
		assertTrue(page > 2);
		assertEquals(0, list(app, "all", "hotness", page + 1).ringtones.length);
	}

	@Test
	public void anEmptyArgumentListsTheChosenCategory() {
		APIManager.getInstance(app).execute("cmd_cate_list", "", null, new Inbox());
		Device.waitFor(() -> APIManager.getInstance(app).queryData("sms") != null);
		APIManager.getInstance(app).setCateSlug("sms");
		QueryResult result = list(app, "", "downloads", 1);
		assertTrue(result.ringtones.length > 0);
		for (Ringtone r : result.ringtones)
			assertEquals("sms", r.category);
	}
}
