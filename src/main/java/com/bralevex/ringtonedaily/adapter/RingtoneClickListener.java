/*
 * Handles a tap on a whole row. It marks the tapped ringtone and the tracked one so that their
 * next bind animates the panel switch, then reports the selection. It also puts the tapped bar in
 * style 2 at once. Nothing happens when no outer listener is set.
 */
package com.bralevex.ringtonedaily.adapter;

import android.view.View;

import com.bralevex.ringtonedaily.log.Logger;

final class RingtoneClickListener implements View.OnClickListener {
	private RingtoneAdapter adapter;

	RingtoneClickListener(RingtoneAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		Logger.debug("UI", "ringtoneAdapter onclick ....");
		if (this.adapter.listener != null) {
			RingtoneItemViewHolder holder = (RingtoneItemViewHolder) view.getTag();
			holder.ringtone.mShowAnimation = true;
			if (this.adapter.mCurrentViewHolder != null) {
				this.adapter.mCurrentViewHolder.ringtone.mShowAnimation = true;
			}
			this.adapter.listener.onSelected(holder.ringtone);
			holder.roundProgress.setStyle(2);
		}
	}
}
