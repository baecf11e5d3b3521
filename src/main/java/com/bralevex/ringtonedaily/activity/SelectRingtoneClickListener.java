/*
 * Per-row button listener that posts message 6 with its row's Ringtone; ActivityMessageHandler
 * passes it on to loadPrelistenUrl.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Message;
import android.view.View;

import com.bralevex.ringtonedaily.data.Ringtone;

final class SelectRingtoneClickListener implements View.OnClickListener {

	private Ringtone ringtone;
	private RingtoneListAdapter adapter;

	SelectRingtoneClickListener(final RingtoneListAdapter adapter,
			final Ringtone ringtone) {
		this.adapter = adapter;
		this.ringtone = ringtone;

	}

	@Override
	public void onClick(final View v) {
		final Message msg = new Message();
		msg.what = 6;
		// The ringtone travels in msg.obj, and case 6 casts it back.
		msg.obj = ringtone;
		adapter.owner.messageHandler.sendMessage(msg);
	}
}
