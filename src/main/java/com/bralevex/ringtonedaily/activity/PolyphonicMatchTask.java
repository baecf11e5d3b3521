package com.bralevex.ringtonedaily.activity;

import com.bralevex.ringtonedaily.data.Polyphonic;
import com.bralevex.ringtonedaily.data.Ringtone;

/**
 * Records the operator song the admin confirmed as the current ringtone's polyphonic match.
 */
final class PolyphonicMatchTask implements Runnable {
	private RingtoneBaseActivity activity;
	private Ringtone ringtone;

	PolyphonicMatchTask(final RingtoneBaseActivity activity, final Ringtone ringtone) {
		this.activity = activity;
		this.ringtone = ringtone;
	}

	@Override
	public void run() {
		if (activity.ringtone.polyphonic == null) {
			activity.ringtone.polyphonic = new Polyphonic();
		}
		activity.ringtone.polyphonic.song = ringtone.crbtSongid;
		activity.ringtone.polyphonic.singer = ringtone.crbtSingerid;
		activity.ringtone.polyphonic.price = ringtone.crbtPrice;
	}
}
