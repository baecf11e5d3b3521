/*
 * Handles a tap on a hotword in the grid. It reports a click event, copies the word into the
 * search box and searches for it.
 */
package com.bralevex.ringtonedaily.activity;

import android.support.v4.app.AppUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bralevex.ringtonedaily.R;

final class HotwordClickListener implements AdapterView.OnItemClickListener {

	private SearchActivity activity;

	HotwordClickListener(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView parent,
			final View view, final int position, final long id) {

		AppUtils.reportEvent(activity, "CLICK_SEARCH_HOT");
		// The word comes from the tag that HotwordsAdapter puts on the word_value view.
		final String word = view.findViewById(R.id.word_value).getTag()
				.toString();
		// setText runs before search because the text watcher hides the back button on every edit,
		// and search then shows it again for results mode.
		activity.searchInput.setText(word);
		activity.search(word);
	}
}
