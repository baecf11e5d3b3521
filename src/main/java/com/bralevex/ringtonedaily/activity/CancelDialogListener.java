/*
 * Negative-button listener for the set-ringtone confirm dialog; it does nothing, so the dialog
 * simply closes.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(final ActivityMessageHandler owner) {
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		return;
	}
}
