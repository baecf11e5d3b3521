package com.bralevex.ringtonedaily.activity;

import android.view.View;

/**
 * The admin screen's submit button: saves the edited ringtone name.
 */
final class SaveNameClickListener implements View.OnClickListener {

	private RingtoneActivity_ activity;

	SaveNameClickListener(final RingtoneActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.saveRingtoneName();
	}
}
