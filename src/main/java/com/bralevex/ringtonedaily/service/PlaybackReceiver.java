/*
 * Stops playback from outside the UI, either when a phone state change shows a ringing call or
 * when the playback notification sends its stop action. Both paths need currentRingtone and the
 * service handler to be set, and both run the same steps as PlaybackService.stop.
 */
package com.bralevex.ringtonedaily.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.bralevex.ringtonedaily.log.Logger;

final class PlaybackReceiver extends BroadcastReceiver {
	private PlaybackService service;

	PlaybackReceiver(PlaybackService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("DATA", "PlaybackService-----onReceive:" + action);

		if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			int state = ((TelephonyManager) this.service.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
			// The call state is read from TelephonyManager, not from the intent extras. Any
			// non-ringing state leaves playback running.
			if ((state == TelephonyManager.CALL_STATE_RINGING) && (this.service.currentRingtone != null)
					&& (this.service.handler != null)) {

				Logger.debug("DATA", "PlaybackService--stop():"
						+ this.service.currentRingtone.toLocalString());

				// Releases the player and drops the notification first, then queues what 1 and
				// broadcasts action_service_play_cancel with an empty Bundle.
				this.service.stopPlay(this.service.handler);
				this.service.sendMessageOnce(this.service.handler,
						1, this.service.currentRingtone);
				this.service.broadcast("action_service_play_cancel",
						new Bundle());
			}
		} else if ((action.equals("ringtonedaily:action_play_stop"))
				&& (this.service.currentRingtone != null)
				&& (this.service.handler != null))
		{
			Logger.debug("DATA", "PlaybackService--stop():"
					+ this.service.currentRingtone.toLocalString());

			this.service.stopPlay(this.service.handler);
			this.service.sendMessageOnce(this.service.handler, 1,
					this.service.currentRingtone);
			this.service.broadcast("action_service_play_cancel",
					new Bundle());
		}
	}
}
