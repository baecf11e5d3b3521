/*
 * Cycles hot search words through three underlined TextViews. Words are keyed by url in two maps,
 * hotWords for the pool and shownWords for those already shown. The constructor restores both maps
 * from SharedPreferences, then a fetch thread posts the package name to a server, reconciles the
 * maps with the response and saves them back. startAutoSwitch and stopAutoSwitch post and remove
 * switchTask on a handler bound to the constructing thread.
 */
package com.bralevex.ringtonedaily.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsView extends LinearLayout {
	/**
	 * Bound to the looper of the thread that constructs the view, which is where switchTask runs.
	 */
	Handler handler = new Handler();

	// 切换到下一个词的延迟值
	long switchDelay = 6000L;
	// 全部的热词列表
	ConcurrentHashMap<String, HotWord> hotWords = new ConcurrentHashMap();

	// 当前显示的热词列表
	ConcurrentHashMap<String, HotWord> shownWords = new ConcurrentHashMap();

	// 显示热词的TextView
	ArrayList<TextView> textViews = new ArrayList();

	Runnable switchTask = new HotWordsRefresher(this);

	int textColor;

	int highlightColor;

	/**
	 * Stored records take the form title::url::selected, each ended by ";", e.g. "a::u::false;".
	 */
	private String fieldSeparator = "::";

	private String recordSeparator = ";";

	Context context;

	public HotWordsView(Context context) {
		super(context, null);
	}

	/**
	 * Only this constructor sets context, loads saved words and starts the fetch; the one-argument
	 * form leaves context null.
	 */
	public HotWordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		loadWords();
		// The fetch runs on its own thread, so both maps are written off the constructing thread.
		new Thread(new HotWordsFetchTask(this)).start();

		textColor = this.context.getResources().getColor(R.color.text_normal);
		highlightColor = this.context.getResources().getColor(
				R.color.text_highlight);

		for (int i = 0; i < 3; i++) {
			TextView textView = (TextView) LayoutInflater.from(this.context)
					.inflate(R.layout.hot_word, null);
			textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			textView.getPaint().setAntiAlias(true);

			textView.setTextColor(textColor);
			// The three views start hidden; startAutoSwitch treats none visible as nothing shown
			// yet.
			textView.setVisibility(View.GONE);
			addView(textView);
			textViews.add(textView);
		}
	}

	// 向服务器请求热词，成功后解析并保存
	static void fetchHotWords(HotWordsView view, String url) {
		HttpPost post = new HttpPost(url);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("package", view.context.getPackageName()));
		HttpClient client = new DefaultHttpClient();
		try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// A non-200 response leaves the maps and preferences untouched; any thrown exception,
			// JSON errors included, is logged.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					builder.append(line);
				}
				// Only the "hot" object is passed on, serialized back to text for parseHotWords.
				view.parseHotWords(new JSONObject(builder.toString())
						.getJSONObject("hot").toString());
				view.saveWords();
			}
		} catch (Exception e) {
			Logger.error("DATA", e);
		} finally {
			// Closes the connection, and with it the reader's stream.
			client.getConnectionManager().shutdown();
		}
	}

	final void parseHotWords(String jsonText) {
		HashMap receivedWords = new HashMap();
		int index = 1;
		try {
			JSONObject json = new JSONObject(jsonText);
			// Entries are read under the keys "1", "2" and so on, in order. getJSONObject throws
			// at the first missing key and the catch below ends the loop; e.g. keys 1 and 2 are
			// read and key 3 throws.
			while (json.getJSONObject(String.valueOf(index)) != null) {
				JSONObject wordJSON = json.getJSONObject(String
						.valueOf(index++));

				HotWord hotWord = new HotWord(this, wordJSON
						.getString("word"), wordJSON.getString("url"));
				// A url already in either map keeps its existing entry and selection; only unseen
				// urls join the pool.
				if (!shownWords.containsKey(hotWord.url)
						&& !hotWords.containsKey(hotWord.url)) {
					hotWords.put(hotWord.url, hotWord);
				}
				receivedWords.put(hotWord.url, hotWord);
			}

		} catch (JSONException e) {
			Logger.error("DATA", e);
		}

		// Any url missing from this response is dropped from both maps. If nothing parsed,
		// receivedWords is empty and both maps are cleared.
		ArrayList staleKeys = new ArrayList();
		// Removals are collected first and applied in a second pass, not during the key iteration.
		for (Iterator i = shownWords.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (!receivedWords.containsKey(key)) {
				Logger.debug("DATA", "remove key: " + key);
				staleKeys.add(key);
			}
		}
		for (Iterator i = staleKeys.iterator(); i.hasNext();) {
			String key = (String) i.next();
			shownWords.remove(key);
		}
		staleKeys.clear();

		for (Iterator i = hotWords.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (!receivedWords.containsKey(key)) {
				staleKeys.add(key);
			}
		}
		for (Iterator i = staleKeys.iterator(); i.hasNext();) {
			String key = (String) i.next();
			hotWords.remove(key);
		}
	}

	final void saveWords() {

		// A map with no words stores an empty string, which loadWords skips.
		String hotWordsText = "";
		Iterator iterator = hotWords.values().iterator();
		while (iterator.hasNext()) {
			HotWord hotWord = (HotWord) iterator.next();
			hotWordsText += hotWord.title + fieldSeparator + hotWord.url + fieldSeparator + hotWord.selected;
			hotWordsText += recordSeparator;
		}

		String shownWordsText = "";
		iterator = shownWords.values().iterator();
		while (iterator.hasNext()) {
			HotWord hotWord = (HotWord) iterator.next();
			shownWordsText += hotWord.title + fieldSeparator + hotWord.url+ fieldSeparator + hotWord.selected;
			shownWordsText += recordSeparator;
		}
		
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putString("hot_words", hotWordsText).commit();
		sp.edit().putString("shown_hot_words", shownWordsText).commit();
	}

	private void loadWords() {
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String hotWordsText = sp.getString("hot_words", "");
		String shownWordsText = sp.getString("shown_hot_words", "");
		try {
			if (!TextUtils.isEmpty(hotWordsText)) {
				// split drops trailing empty strings, so the final ";" yields no empty record. A
				// record with fewer than three fields throws, and the catch stops loading at that
				// record.
				String[] records = hotWordsText.split(recordSeparator);
				for (String record : records) {
					String words[] = record.split(fieldSeparator);
					// The selected flag is true only for the exact text "true".
					HotWord hotWord = new HotWord(this, words[0], words[1], "true".equals(words[2]));
					Logger.debug("DATA", "put hot key: " + words[0] + " " + words[1] + " " + words[2]);
					hotWords.put(hotWord.url, hotWord);
				}
			}
			if (!TextUtils.isEmpty(shownWordsText)) {
				String[] records = shownWordsText.split(recordSeparator);
				for (String record : records) {
					String words[] = record.split(fieldSeparator);
					HotWord hotWord = new HotWord(this, words[0], words[1], "true".equals(words[2]));
					shownWords.put(hotWord.url, hotWord);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startAutoSwitch() {
		boolean shownHotWords = false;
		for (int i = 0; i < 3; i++) {
			TextView textView = textViews.get(i);
			if (textView.getVisibility() == View.VISIBLE) {
				shownHotWords = true;
				break;
			}
		}
		// With no word visible, the first switch runs at once; otherwise it waits switchDelay,
		// 6000 ms.
		long delay = 0;
		if (shownHotWords) {
			delay = switchDelay;
		}
		Logger.debug("UI", "startAutoSwitch delay:" + delay);
		// Removing first keeps only one switchTask pending, however often this is called.
		handler.removeCallbacks(switchTask);
		handler.postDelayed(switchTask, delay);
	}

	public final void stopAutoSwitch() {
		Logger.debug("UI", "stopAutoSwitch");
		handler.removeCallbacks(switchTask);
	}
}
