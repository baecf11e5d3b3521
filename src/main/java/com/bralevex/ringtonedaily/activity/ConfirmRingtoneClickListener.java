/*
 * Per-row button listener that posts message 7 with its row's Ringtone to the owner's handler,
 * which then shows the confirm dialog.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Message;
import android.view.View;

import com.bralevex.ringtonedaily.data.Ringtone;

final class ConfirmRingtoneClickListener implements View.OnClickListener {

	private Ringtone ringtone;
	private RingtoneListAdapter adapter;

	ConfirmRingtoneClickListener(final RingtoneListAdapter adapter,
			final Ringtone ringtone) {
		this.adapter = adapter;
		this.ringtone = ringtone;
	}

	@Override
	public void onClick(final View v) {
		final Message msg = new Message();
		msg.what = 7;
		// The ringtone travels in msg.obj, and case 7 of ActivityMessageHandler casts it back.
		msg.obj = ringtone;
		adapter.owner.messageHandler.sendMessage(msg);
	}
}
