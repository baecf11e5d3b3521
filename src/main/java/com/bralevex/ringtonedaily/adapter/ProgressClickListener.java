/*
 * Turns a tap on a row's round progress bar into a pause or resume request to the adapter's outer
 * listener, chosen by the bar's current style. Any style other than 2 or 3 does nothing, and so
 * does a tap when no listener is set.
 */
package com.bralevex.ringtonedaily.adapter;

import android.view.View;

final class ProgressClickListener implements View.OnClickListener {
	private RingtoneItemViewHolder holder;
	private View itemView;

	ProgressClickListener(RingtoneItemViewHolder holder, View itemView) {
		this.holder = holder;
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		switch (this.holder.roundProgress.getStyle()) {
		case 2:
			if (this.holder.adapter.listener != null) {
				// The ringtone comes from the holder stored as the row's tag, which getView sets
				// when it inflates the row.
				RingtoneItemViewHolder boundHolder = (RingtoneItemViewHolder) itemView.getTag();
				this.holder.adapter.listener.onPause(boundHolder.ringtone);
			}
			break;
		case 3:
			if (this.holder.adapter.listener != null) {
				RingtoneItemViewHolder boundHolder = (RingtoneItemViewHolder) itemView.getTag();
				this.holder.adapter.listener.onResume(boundHolder.ringtone);
			}
			break;
		default:
			break;
		}
	}
}
