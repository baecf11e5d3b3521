/*
 * Cancel button of the download dialog in UserView: pressing it sends the stop command to the
 * PlaybackManager instance, with no ringtone or handler.
 */
package com.bralevex.ringtonedaily.view;

import android.content.DialogInterface;

import com.bralevex.ringtonedaily.service.PlaybackManager;

final class StopPlaybackListener implements DialogInterface.OnClickListener {

	private UserView view;
	
	StopPlaybackListener(UserView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PlaybackManager playbackManager = PlaybackManager.getInstance(view.context);
		playbackManager.execute("cmd_playback_stop",null, null);
	}

}
