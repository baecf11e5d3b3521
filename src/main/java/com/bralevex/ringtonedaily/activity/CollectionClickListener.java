/*
 * On a pinboard item click, reports an analytics event, takes the collection at that position from
 * the activity's adapter, and opens CollectionActivity_ with it as the "collection" extra that
 * CollectionActivity reads in onCreate.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.Intent;
import android.support.v4.app.AppUtils;

import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.widget.pinboard.internal.OnItemClickListener;

final class CollectionClickListener implements OnItemClickListener {
	private CollectionListActivity activity;

	CollectionClickListener(CollectionListActivity target) {
		activity = target;
	}

	@Override
	public final void onItemClick(int position) {
		AppUtils.reportEvent(activity, "CLICK_COLLECTION");
		Collection collection = activity.adapter.getCollection(position);

		Intent intent = new Intent(activity, CollectionActivity_.class);

		intent.putExtra("collection", collection);
		activity.startActivity(intent);
	}
}
