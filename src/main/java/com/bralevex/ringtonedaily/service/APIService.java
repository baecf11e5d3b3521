/*
 * Runs the app's network and local-data requests on one background thread. postRequest wraps a
 * command, argument, options and reply Handler in a CommandRunnable and posts it to workHandler,
 * which onCreate builds on a HandlerThread, so onCreate must run before any request. Most static
 * load methods fetch JSON, parse it with Gson and reply through sendResult, using message code 0
 * for most successes, 4 for a ringtone list page and 1 for failure. categoryMap holds the category
 * menu, voCache the paged list objects, and playPrefs the played marks.
 */
package com.bralevex.ringtonedaily.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.AppUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.AppDetail;
import com.bralevex.ringtonedaily.data.CategoryResult;
import com.bralevex.ringtonedaily.data.Category;
import com.bralevex.ringtonedaily.data.CollectionResult;
import com.bralevex.ringtonedaily.data.HotwordsResult;
import com.bralevex.ringtonedaily.data.QueryResult;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.data.RingtonesVO;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.fragment.FragmentFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class APIService extends Service {
	/**
	 * Default category slug, used when a list request arrives with an empty slug; set to the "all"
	 * slug in onCreate and changed through setCateSlug.
	 */
	static String cateSlug;
	 Handler workHandler;
	private final IBinder binder;

	/**
	 * Keeps insertion order, so loadCategories sends back the "all" entry, then the admin entry
	 * when present, then server categories in response order.
	 */
	LinkedHashMap categoryMap;
	 SharedPreferences playPrefs;
	/**
	 * Maps a collection slug to the RingtonesVO holding its loaded pages; list loading also looks
	 * up keys of the form slug:type.
	 */
	HashMap voCache;

	public APIService() {
		binder = new APIServiceBinder(this);
		categoryMap = new LinkedHashMap();
		voCache = new HashMap();
	}

	static void sendResult(Handler handler, int what, Object obj) {
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(what, obj));
	}

	/**
	 * Looks up each server ringtone by track_id in the local table. On a match it copies the
	 * stored favorite and vote fields onto the object, then sets the played flag from playPrefs
	 * and converts the duration from seconds to milliseconds. The list is changed in place and
	 * returned, and a failure on one item is logged without stopping the rest.
	 */
	private List mergeLocalState(List list) {
		Ringtone vo;
		Cursor c;
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			vo = (Ringtone) iterator.next();
			c = getContentResolver().query(
					Ringtone.CONTENT_URI, null, "track_id=?", new String[]{vo.track_id}, null);
			try {

				if (c.moveToNext()) {
					Ringtone ringtoneDB = Ringtone.getRingtoneFromCursor(c);
					vo.isFavorite = ringtoneDB.isFavorite;
					vo.vote_state = ringtoneDB.vote_state;
					vo.vote = ringtoneDB.vote;
				}
				vo._hasPlayed = this.playPrefs.getBoolean(vo.track_id, false);
				vo._showCountInfo = true;
				vo.durationInMs = vo.getDurationInS() * 1000L;
			} catch (Exception e) {
				Logger.error("ringtone", e);
			} finally {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Rebuilds categoryMap from scratch on each call, starting with the fixed "all" entry and the
	 * admin entry in admin mode. A server category with the same slug as a fixed entry replaces it
	 * but keeps its position.
	 */
	static void loadCategories(APIService service, Handler handler) {
		service.categoryMap.clear();
		service.categoryMap.put(service.getString(R.string.menu_cate_all_slug),
				new Category(service.getString(R.string.menu_cate_all), service.getString(R.string.menu_cate_all_slug)));
		if (AppUtils.isAdminMode(service)) {
			service.categoryMap.put(service.getString(R.string.menu_cate_admin),
					new Category(service.getString(R.string.menu_cate_admin), service.getString(R.string.menu_cate_admin)));
		}
		String json = AppUtils.httpGet(service, "http://ringtone-api.example/zh-CN/firefox/api/1.5/ringtone/categories", 1);
		Logger.debug("ringtone", "request:http://ringtone-api.example/zh-CN/firefox/api/1.5/ringtone/categories");
		CategoryResult cate;
		try {
			cate = new Gson().fromJson(json, CategoryResult.class);
		} catch (Exception e) {
			Logger.error("ringtone", e);
			// Unparseable JSON and a non-200 status both end with code 1 and no data.
			sendResult(handler, 1, null);
			return;
		}
		if (cate != null && cate.status == 200) {
			for (Category category : Arrays.asList(cate.category)) {
				service.categoryMap.put(category.slug, category);
			}
			Logger.debug("ringtone", "mCateMap.size():" + service.categoryMap.size());
			sendResult(handler, 0, Arrays.asList(service.categoryMap.values().toArray()));
			return;
		}
		sendResult(handler, 1, null);
	}

	static void loadFeatured(APIService service, String arg, Handler handler) {
		String json = AppUtils.httpGet(service, "http://ringtone-api.example/en-US/firefox/api/1.5/collections/ringtone/list", 0);
		Logger.debug("DATA", "loadFeatured response: " + json);
		// An empty or null body counts as failure; on success the raw JSON string is passed on
		// unparsed.
		if (!TextUtils.isEmpty(json)) {
			sendResult(handler, 0, json);
		} else {
			sendResult(handler, 1, null);
		}
	}

	/**
	 * Builds one of three URL forms: a search URL when the indicator type is "search", an admin
	 * list when the slug is the admin category (status 0 for "newest", 4 otherwise), or a category
	 * list with cat, type and page. Page 1 omits the timestamp; later pages append it. The special
	 * slug "load_all" instead queues a cached first page for every category and sort option.
	 */
	static void loadRingtoneList(APIService service, String slug, Handler handler, ContentValues values) {
		String cacheMode = null;
		String pageIndex = null;
		String indicType = null;
		String timestamp = null;
		if (values != null) {
			Logger.debug("ringtone", "arg1:" + slug + "--mCateSlug:" + cateSlug + "--cv :" + values);
			cacheMode = values.getAsString("KEY_CACHE");
			pageIndex = values.getAsString("KEY_PAGE_INDEX");
			indicType = values.getAsString("KEY_INDIC_TYPE");
			if (!"1".equals(pageIndex)) {
				timestamp = values.getAsString("KEY_TIMESTAMP");
			}
		}
		// An empty slug falls back to cateSlug; a null slug stays null, so the method builds a URL
		// and then does nothing.
		if ("".equals(slug)) {
			slug = cateSlug;
		}
		String url;
		if ("search".equals(indicType)) {
			url = String.format("http://ringtone-api.example/zh-CN/firefox/api/1.5/ringtone/search?q=%s&page=%s&sort=%s",
					Uri.encode(values.getAsString("KEY_SEARCH_KEY")), pageIndex, "created");
		} else if (service.getString(R.string.menu_cate_admin).equals(slug)) {
			if ("newest".equals(indicType)) {
				url = String.format("http://ringtone-api.example/en-US/firefox/api/1.5/haofu/ringtone/list?status=%s&page=%s",
						"0", pageIndex);
			} else {
				url = String.format("http://ringtone-api.example/en-US/firefox/api/1.5/haofu/ringtone/list?status=%s&page=%s",
						"4", pageIndex);
			}
		} else {
			url = "http://ringtone-api.example/zh-CN/firefox/api/1.5/ringtone/list?cat=" + slug + "&type=" + indicType
					+ "&page=" + pageIndex;
		}
		if (!TextUtils.isEmpty(timestamp)) {
			url = url + "&timestamp=" + timestamp;
		}
		if (!TextUtils.isEmpty(slug)) {
			if (slug.equals("load_all")) {
				// queue a cached first-page request for every category and indicator type
				for (Category category : (Collection<Category>) service.categoryMap.values()) {
					for (String type : FragmentFactory.sortOptionsDownloads) {
						ContentValues pageValues = new ContentValues();
						pageValues.put("KEY_PAGE_INDEX", "1");
						pageValues.put("KEY_CACHE", "cache");
						pageValues.put("KEY_INDIC_TYPE", type);
						service.workHandler.post(new CommandRunnable(service, "cmd_ringtone_list", category.slug, pageValues, null));
					}
				}
			} else {
				String handleKey = slug + ":" + indicType;
				Logger.debug("ringtone", "pre handle key :" + handleKey);
				Logger.debug("ringtone", "pre request url : " + url);
				Logger.debug("ringtone", "real request from net : " + url);
				RingtonesVO vo = new RingtonesVO();
				if (service.voCache.containsKey(handleKey)) {
					vo = (RingtonesVO) service.voCache.get(handleKey);
				}
				vo.setPageIndex(values.getAsInteger("KEY_PAGE_INDEX"));
				String json = AppUtils.httpGet(service, url, "cache".equals(cacheMode) ? 1 : 2);
				QueryResult result;
				try {
					result = new Gson().fromJson(json, QueryResult.class);
				} catch (Exception e) {
					result = null;
				}
				// On success the parsed QueryResult itself is sent with message code 4.
				if (result != null && result.status == 200) {
					sendResult(handler, 4, result);
					return;
				}
				sendResult(handler, 1, null);
			}
		}
	}

	static void loadHotwords(APIService service, Handler handler) {
		String json = AppUtils.httpGet(service, "http://ringtone-api.example/en-US/firefox/api/1.5/ringtone/hotwords", 2);
		Logger.debug("ringtone", "request:http://ringtone-api.example/en-US/firefox/api/1.5/ringtone/hotwords");
		HotwordsResult hots;
		try {
			hots = new Gson().fromJson(json, HotwordsResult.class);
		} catch (Exception e) {
			Logger.error("ringtone", e);
			sendResult(handler, 1, null);
			return;
		}
		if (hots != null && hots.status == 200) {
			Logger.debug("ringtone",
					"Arrays.asList(hots.hotwords):" + Arrays.asList(hots.hotwords).size());
			sendResult(handler, 0, Arrays.asList(hots.hotwords));
			return;
		}
		sendResult(handler, 1, null);
	}

	/**
	 * Reads either the downloaded rows or the favorite rows, newest first; any other localType
	 * leaves the cursor null and sends an empty list. The result is always a single page with no
	 * more data, and count info is hidden for local items.
	 */
	static void loadLocalRingtones(APIService service, String localType, Handler handler) {
		Cursor c = null;
		RingtonesVO vo = new RingtonesVO();
		if ("local_type_download".equals(localType)) {
			c = service.getContentResolver()
					.query(Ringtone.CONTENT_URI, null, "is_download=?", new String[]{"1"}, "create_time DESC");
		} else if ("local_type_fav".equals(localType)) {
			c = service.getContentResolver()
					.query(Ringtone.CONTENT_URI, null, "is_favorite=?", new String[]{"1"}, "create_time DESC");
		}
		List list = new ArrayList();
		if (c != null) {
			while (c.moveToNext()) {
				Ringtone ringtone = Ringtone.getRingtoneFromCursor(c);
				ringtone._hasPlayed = service.playPrefs.getBoolean(ringtone.track_id, false);
				ringtone._showCountInfo = false;
				ringtone.durationInMs = ringtone.getDurationInS() * 1000L;
				if (!"local_type_fav".equals(localType)) {
					if (!"local_type_download".equals(localType)) {
						continue;
					}
					// downloaded entries are listed only while their cached file still exists
					String cacheRingPath = ringtone.getCacheRingPath(service.getBaseContext());
					if (!new File(cacheRingPath).exists()) {
						continue;
					}
				}
				list.add(ringtone);
			}
			c.close();
		}
		vo.setRingtones(list);
		vo.setHasMoreData(false);
		sendResult(handler, 0, vo);
	}

	/**
	 * Loads one page of a collection's ringtones and keeps the pages accumulated so far in voCache
	 * under the slug. Page 1 starts a new RingtonesVO, clears its data and records the first
	 * ringtone's timestamp. Later pages reuse the cached object and append to it, so the reply
	 * holds every page loaded so far.
	 */
	static void loadCollectionRingtone(APIService service, String slug, Handler handler, ContentValues values) {
		String pageIndex;
		String timestamp;
		if (values != null) {
			Logger.debug("ringtone", "cv :" + values);
			pageIndex = values.getAsString("KEY_PAGE_INDEX");
			if (!"1".equals(pageIndex)) {
				timestamp = values.getAsString("KEY_TIMESTAMP");
			} else {
				timestamp = null;
			}
		} else {
			timestamp = null;
			pageIndex = null;
		}
		String url;
		try {
			url = String.format("http://ringtone-api.example/en-US/firefox/api/1.5/collections/ringtone/%s?page=%s",
					Uri.encode(slug), pageIndex);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (timestamp != null && !TextUtils.isEmpty(timestamp)) {
			url = url + "&timestamp=" + timestamp;
		}
		Logger.debug("ringtone", "loadCollectionRingtone url: " + url);
		RingtonesVO vo = new RingtonesVO();
		// For example, page 1 ignores any cached object, while page 3 appends to the object left
		// by pages 1 and 2 if one is cached.
		if (!"1".equals(pageIndex) && service.voCache.containsKey(slug)) {
			vo = (RingtonesVO) service.voCache.get(slug);
		}
		// The page index is read again as an integer here, so values must not be null at this
		// point.
		vo.setPageIndex(values.getAsInteger("KEY_PAGE_INDEX"));
		String json = AppUtils.httpGetNoCache(service, url);
		Logger.debug("ringtone", "response: " + json);
		CollectionResult result;
		try {
			result = new Gson().fromJson(json, CollectionResult.class);
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(handler, 1, null);
			return;
		}
		if (result != null && result.status == 200) {
			List list = service.mergeLocalState(Arrays.asList(result.collection.ringtones));
			vo.setHasMoreData(result.more);
			// An empty page ends paging even when the server reports more data.
			if (list.size() == 0) {
				vo.setHasMoreData(false);
			}
			List data = vo.getData();
			if ("1".equals(pageIndex)) {
				data.clear();
				data.addAll(data.size(), list);
				if (data.size() != 0) {
					// Only a first page records a timestamp, taken from its first item and kept as
					// a string.
					vo.setStrTimestamp("" + ((Ringtone) data.get(0)).timestamp);
				}
				Logger.debug("ringtone",
						"mRingList.size()PULL-->" + data.size() + "-->timestamp:" + vo.getStrTimestamp());
			} else {
				data.addAll(data.size(), list);
				Logger.debug("ringtone", "mRingList.size()PUSH-->" + data.size());
			}
			vo.setRingtones(data);
			service.voCache.put(slug, vo);
			sendResult(handler, 0, vo);
			return;
		}
		sendResult(handler, 1, null);
	}

	/**
	 * Fetches the collection index; a parse failure or a non-200 status gives code 1, and success
	 * sends the collections as a list.
	 */
	static void loadCollections(APIService service, String arg, Handler handler) {
		String json = AppUtils.httpGet(service, "http://ringtone-api.example/en-US/firefox/api/1.5/collections/ringtone/all", 2);
		Logger.debug("ringtone",
				"request:http://ringtone-api.example/en-US/firefox/api/1.5/collections/ringtone/all");
		CollectionResult result;
		try {
			result = new Gson().fromJson(json, CollectionResult.class);
		} catch (Exception e) {
			Logger.error("ringtone", e);
			sendResult(handler, 1, null);
			return;
		}
		if (result != null && result.status == 200) {
			Logger.debug("ringtone",
					"Arrays.asList(cols.collections);" + String.valueOf(Arrays.asList(result.collections)));
			sendResult(handler, 0, Arrays.asList(result.collections));
			return;
		}
		sendResult(handler, 1, null);
	}

	static void loadAppDetail(APIService service, String appId, Handler handler) {
		String json = AppUtils.httpGet(service, String.format("http://ringtone-api.example/en-US/firefox/api/1.5/app/%s/info", appId), 2);
		AppDetail detail;
		try {
			detail = new Gson().fromJson(json, AppDetail.class);
		} catch (Exception e) {
			Logger.error("ringtone", e);
			sendResult(handler, 1, null);
			return;
		}
		if (detail != null && detail.status == 200) {
			sendResult(handler, 0, detail);
			return;
		}
		sendResult(handler, 1, null);
	}

	/**
	 * Returns null for an unknown slug or when categories have not been loaded yet.
	 */
	public final String getCategoryName(String category) {
		String name = null;
		Category cate = (Category) categoryMap.get(category);
		if (cate != null)
			name = cate.name;
		return name;
	}

	/**
	 * Requests run in posting order on the single worker thread; workHandler stays null until
	 * onCreate has run.
	 */
	public final void postRequest(String cmd, String arg, ContentValues contentvalues, Handler handler) {
		workHandler.post(new CommandRunnable(this, cmd, arg, contentvalues, handler));
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		super.onCreate();
		Logger.debug("ringtone", "APIService onCreate....");
		playPrefs = getSharedPreferences("SoundsMarkPlay", Context.MODE_PRIVATE);
		HandlerThread handlerthread = new HandlerThread("APIService");
		handlerthread.start();
		workHandler = new InitHandler(this, handlerthread.getLooper());
		cateSlug = getString(R.string.menu_cate_all_slug);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public static void setCateSlug(String slug) {
		cateSlug = slug;
	}

}
