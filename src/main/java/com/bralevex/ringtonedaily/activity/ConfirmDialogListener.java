/*
 * OK-button handler for the ringtone confirmation dialog. It reaches the activity through the
 * handler's owner field, first records the polyphonic match for the chosen ringtone and then adds
 * it as a polyphonic ringtone.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.DialogInterface;

import com.bralevex.ringtonedaily.data.Ringtone;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	private Ringtone ringtone;
	private ActivityMessageHandler handler;

	ConfirmDialogListener(final ActivityMessageHandler handler,
			final Ringtone ringtone) {
		this.handler = handler;
		this.ringtone = ringtone;
	}

	@Override
	// 设置彩铃
	public void onClick(final DialogInterface dialog, final int which) {
		handler.owner.recordPolyphonicMatch(ringtone);
		handler.owner.addPolyphonicRingtone(ringtone);
	}
}
