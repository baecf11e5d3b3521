/*
 * Applies one playback command string to the shared PlaybackService state: play, stop, pause or
 * download, with any other string ignored. Each branch reads service.currentRingtone._state to
 * choose whether to cancel a download, stop, pause, resume or start. The play and download
 * branches install this command's ringtone and handler as the service's current ones, so later
 * notifications go to the caller's handler.
 */
package com.bralevex.ringtonedaily.service;

import android.os.Handler;

import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;

/**
 * 处理铃声的下载和播放的命令</br>
 * {cmd_playback_play,cmd_playback_stop,cmd_playback_pause,cmd_playback_download}
 */
final class PlaybackCommand implements Runnable {
	// 等待处理的铃声实体类对象
	private Ringtone ringtone;
	
	// 等待处理的命令(包括下载和播放命令)
	private String command;

	/**
	 * Receiver for playback notifications; copied into service.handler when this command takes
	 * over as the current ringtone.
	 */
	private Handler handler;
	
	private PlaybackService service;

	public PlaybackCommand(PlaybackService service, String cmd,
			Ringtone ringtone, Handler handler) {
		this.service = service;
		this.handler = handler;
		this.command = cmd;
		this.ringtone = ringtone;
	}

	@Override
	public final void run() {
		Logger.debug(
				"DATA",
				"PlaybackService-->execute-->cmd:" + command + "--ringtone: "
						+ ringtone);
		if (command.equals("cmd_playback_play")) {
			if (service.currentRingtone == null) {
				Logger.debug("ringtone",
						"PlaybackService-->mCurrentRingtone==null-->play....");
				service.currentRingtone = ringtone;
				service.handler = handler;
				service.startPlayback();
			} else if (ringtone != service.currentRingtone) {
				// References are compared, so a distinct Ringtone object describing the same
				// ringtone still counts as a different one.
				Logger.debug("ringtone",
						"PlaybackService-->mCurrentRingtone!=ringtone--...handle.mCurrentRingtone:"
								+ service.currentRingtone.toLocalString());
				// The old ringtone is wound down first: stop receives the old service.handler,
				// because ringtone and handler are replaced only after this switch.
				switch (service.currentRingtone._state) {
				case Ringtone.STATE_DOWNLOADING:
					Logger.debug("ringtone",
							"PlaybackService-->mCurrentRingtone!=ringtone-->current cancelDownload()....");
					service.cancelDownload();
					break;
				case Ringtone.STATE_DOWNLOADED:
				case Ringtone.STATE_PLAYING:
				case Ringtone.STATE_CACHING:
					Logger.debug("ringtone",
							"PlaybackService-->mCurrentRingtone!=ringtone-->current stop play....");
					service.stop(service.currentRingtone, service.handler);
					break;
				// Any other state, such as init or pause, gets both a download cancel and a stop.
				default:
					Logger.debug("ringtone",
							"PlaybackService-->mCurrentRingtone!=ringtone-->current stop down & play....");
					service.cancelDownload();
					service.stop(service.currentRingtone, service.handler);
					break;
				}
				service.currentRingtone = ringtone;
				service.handler = handler;
				Logger.debug("ringtone",
						"PlaybackService-->mCurrentRingtone!=ringtone-->current new play....");
				service.startPlayback();
			} else {
				// Same object again: the handler is refreshed, then init starts playback, pause
				// resumes it, and playing, caching or downloading are left alone.
				service.currentRingtone = ringtone;
				service.handler = handler;
				Logger.debug(
						"ringtone",
						"PlaybackService-->mCurrentRingtone==ringtone-->...."
								+ "mCurrentRingtone:"
								+ service.currentRingtone.toLocalString());
				switch (service.currentRingtone._state) {
				case Ringtone.STATE_INIT:
					Logger.debug("ringtone",
							"PlaybackService-->mCurrentRingtone==ringtone-->current Play....");
					service.startPlayback();
					break;
				case Ringtone.STATE_PAUSE:
					Logger.debug(
							"ringtone",
							"PlaybackService-->mCurrentRingtone==ringtone-->current continuePlay....");
					service.resumePlay(service.handler);
					break;
				default:
					break;
				}
			}
		} else if (command.equals("cmd_playback_stop")) {
			if (service.currentRingtone != null) {
				Logger.debug(
						"ringtone",
						"PlaybackService-->mCurrentRingtone!=null-->...."
								+ "mCurrentRingtone:"
								+ service.currentRingtone.toLocalString());
				// A download is cancelled but currentRingtone is kept. Playing, caching or paused
				// ringtones are stopped and cleared, so the next play goes through the null
				// branch.
				switch (service.currentRingtone._state) {
				case Ringtone.STATE_DOWNLOADING:
					Logger.debug("ringtone",
							"PlaybackService-->mCurrentRingtone!=null-->downloading->cancelDownload()...");
					service.cancelDownload();
					break;
				case Ringtone.STATE_PLAYING:
				case Ringtone.STATE_CACHING:
					Logger.debug("ringtone",
							"PlaybackService-->mCurrentRingtone!=null-->playing->stop()....");
					service.stop(service.currentRingtone, service.handler);
					service.currentRingtone = null;
					break;
				case Ringtone.STATE_PAUSE:
					Logger.debug("ringtone",
							"PlaybackService-->mCurrentRingtone!=null-->pause->stop()....");
					service.stop(service.currentRingtone, service.handler);
					service.currentRingtone = null;
					break;
				default:
					break;
				}
			}
		} else if (command.equals("cmd_playback_pause")) {
			if (service.currentRingtone != null) {
				Logger.debug(
						"ringtone",
						"PlaybackService-->mCurrentRingtone!=null-->pause...."
								+ "mCurrentRingtone:"
								+ service.currentRingtone);
				// Only a playing ringtone is paused; every other state, caching included, ignores
				// the command.
				switch (service.currentRingtone._state) {
				case Ringtone.STATE_PLAYING:
					Logger.debug("ringtone",
							"PlaybackService-->mCurrentRingtone!=null-->pause()....");
					service.pausePlay(service.handler);
					break;
				default:
					break;
				}
			}
		} else if (command.equals("cmd_playback_download")) {
			// Replaces the current ringtone without checking its state, unlike the play branch.
			service.currentRingtone = ringtone;
			service.handler = handler;
			service.startDownload();
		}
	}
}
