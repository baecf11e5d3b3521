/*
 * Receives the collection-list result. For what 0, it stores the List from msg.obj on the
 * activity, hands it to the adapter, refreshes the adapter and shows the list. For what 1, it
 * shows the error panel.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Handler;
import android.os.Message;

import com.bralevex.ringtonedaily.log.Logger;

import java.util.List;

final class CollectionListHandler extends Handler {
	private CollectionListActivity activity;

	CollectionListHandler(CollectionListActivity context) {
		activity = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.collections = (List) msg.obj;
			Logger.debug("ringtone", "mCollections:" + activity.collections);
			activity.adapter.setCollections(activity.collections);
			activity.adapter.notifyDataSetChanged();
			activity.updateState(1);
			break;
		case 1:
			activity.updateState(2);
			break;
		}
	}
}
