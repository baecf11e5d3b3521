package com.bralevex.ringtonedaily.widget.pinboard;

import android.view.View;
import android.widget.AdapterView;

import com.bralevex.ringtonedaily.widget.pinboard.internal.OnItemClickListener;

/**
 * Passes the grid's item clicks on as positions.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private OnItemClickListener listener;

	ItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listener.onItemClick(position);
	}
}
