/*
 * Opens a hot word in the in-app browser. A click marks the word selected and saves the list so
 * the mark persists, recolours the clicked text, and starts WebBrowserActivity_ with the word's
 * url and title.
 */
package com.bralevex.ringtonedaily.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralevex.ringtonedaily.activity.WebBrowserActivity_;

final class HotWordClickListener implements View.OnClickListener {

	private HotWord word;
	private HotWordsRefresher refresher;
	
	HotWordClickListener(HotWordsRefresher refresher, HotWord word) {
		this.refresher = refresher;
		this.word = word;
	}

	@Override
	public final void onClick(View v) {
		word.selected = true;
		refresher.view.saveWords();
		((TextView) v).setTextColor(refresher.view.highlightColor);
		String url = word.url;
		String title = word.title;
		Intent intent = new Intent(refresher.view.context,WebBrowserActivity_.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// The view's context need not be an Activity, and starting an activity from a non-Activity
		// context requires this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		refresher.view.context.startActivity(intent);
	}
}
