/*
 * Runs ringtone playback in a bound service. Commands arrive through executeCommand and are posted
 * to a handler on the service's own HandlerThread, which drives one MediaPlayer, a foreground
 * notification and a separate download thread. startPlayback picks a source and prepares the
 * player asynchronously. PreparedListener then starts it and ProgressUpdater reports progress each
 * second, while ErrorListener or PlaybackReceiver can end it. Helper classes share state through
 * package-private fields, and events go out as handler messages (what 1 stop, 2 progress, 3 pause,
 * 4 resume, 7 start, 8 error) and as broadcasts.
 */
package com.bralevex.ringtonedaily.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.Logger;

import java.io.File;
import java.io.IOException;

public class PlaybackService extends Service {
	static byte[] buffer = new byte[32768];
	private final IBinder binder = new PlaybackBinder(this);
	/**
	 * Created in onCreate on the PlaybackService thread. executeCommand, PreparedListener and
	 * ProgressUpdater all post to it.
	 */
	Handler handler;
	DownloadHandler downloadHandler;
	Ringtone currentRingtone;
	MediaPlayer mediaPlayer;
	HandlerThread downloadThread;
	MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(
			this);
	MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
			this);
	Runnable progressRunnable = new ProgressUpdater(this);
	int retryCount = 0;
	private Class pauseClass;
	private BroadcastReceiver stateReceiver = new PlaybackReceiver(this);
	private NotificationManager notificationManager;

	/**
	 * Drops the message if one with the same what is already queued on target, so a burst
	 * collapses into one. For example, if a progress what 2 is still waiting when the next
	 * second's update arrives, it is not doubled. A null target is ignored.
	 */
	void sendMessageOnce(Handler target, int what, Ringtone ringtone) {
		if (target == null)
			return;
		if (!target.hasMessages(what)) {
			Message msg = target.obtainMessage(what, ringtone);
			target.sendMessageDelayed(msg, 0L);
		}
	}

	/**
	 * Same stop sequence as PlaybackReceiver, but with the caller's handler. ringtone must be
	 * non-null because it is logged first.
	 */
	void stop(Ringtone ringtone, Handler handler) {
		Logger.debug("DATA", "PlaybackService--stop():"
				+ ringtone.toLocalString());

		stopPlay(handler);
		sendMessageOnce(handler, 1, ringtone);
		broadcast("action_service_play_cancel", new Bundle());
	}

	final void broadcast(String action, Bundle data) {
		Intent intent = new Intent(action);
		intent.putExtras(data);
		sendBroadcast(intent);
	}

	/**
	 * Matches on track_id against the ringtone held by the current DownloadHandler. ringtone
	 * itself must be non-null.
	 */
	private boolean isRunning(Ringtone ringtone) {
		boolean result = false;
		if ((downloadHandler != null)
				&& (downloadHandler.ringtone != null)
				&& (downloadHandler.ringtone.track_id
						.equals(ringtone.track_id))) {
			Logger.debug("DATA", "isRunning true Ringtone :"
					+ ringtone.toLocalString());

			result = true;
		}
		return result;
	}

	/**
	 * ringtone must be non-null. The close button and swiping the notification away both send the
	 * stop broadcast that PlaybackReceiver handles. The ongoing flag is set only while the player
	 * is playing. startForeground with id 1 shows the notification, and any exception while
	 * building it is only logged.
	 */
	final void updateNotification(Ringtone ringtone) {

		Logger.debug("DATA", "PlaybackService--updateRemoteView:"
				+ ringtone.toLocalString());

		RemoteViews views = new RemoteViews(getPackageName(),
				R.layout.playback_notification);
		views.setTextViewText(R.id.track_name, ringtone.name);
		views.setImageViewResource(R.id.play_control,
				R.drawable.stat_notify_close);
		try {
			Intent stopIntent = new Intent(
					"ringtonedaily:action_play_stop");
			PendingIntent deleteIntent = PendingIntent.getBroadcast(this, 0,
					stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification();
			views.setOnClickPendingIntent(R.id.play_control,
					PendingIntent.getBroadcast(this, 0, stopIntent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			notification.contentView = views;

			if (isPlaying())
				notification.flags |= Notification.FLAG_ONGOING_EVENT;

			notification.icon = R.drawable.status_icon;

			notification.deleteIntent = deleteIntent;

			Intent pauseIntent = new Intent();
			pauseIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			if (this.pauseClass != null) {
				pauseIntent.setClass(getApplicationContext(), this.pauseClass);
			} else {
				pauseIntent.setClass(getApplicationContext(),
						MainActivity.class);
			}

			notification.contentIntent = PendingIntent.getActivity(this, 0,
					pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			startForeground(1, notification);
		} catch (Exception e) {
			Logger.info("ringtone", e.toString());
		}
	}

	/**
	 * Queues what 7, then chooses the source. ringtone.location is the default; the cache file is
	 * used when external storage is mounted, the file exists and its length equals file_size;
	 * crbtPrelistenurl overrides both for CRBT items. For example, a file_size of 120000 with an
	 * 80000-byte cache file streams from location.
	 */
	void startPlayback() {
		Ringtone ringtone = this.currentRingtone;
		if (ringtone != null) {
			sendMessageOnce(this.handler, 7, ringtone);
			ringtone.fullPath = ringtone.getCacheRingPath(this);

			Logger.debug("DATA", "ringtone.fullPath:" + ringtone.fullPath
					+ "---location:" + ringtone.location);

			File file = new File(ringtone.fullPath);
			if (file.exists()) {
				Logger.debug("DATA", "The ringtone " + ringtone.name
						+ " locale length:" + file.length()
						+ " json length:" + ringtone.file_size);
			}

			// Prefer the fully downloaded cache file over streaming
			String playUrl = ringtone.location;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
					&& file.exists()
					&& ringtone.file_size == file.length()) {
				Logger.debug("DATA", "The ringtone " + ringtone.name
						+ " has downloaded ,so request to play .");
				playUrl = ringtone.getCacheRingPath(this);
			}
			if (ringtone.isCrbtItem) {
				playUrl = ringtone.crbtPrelistenurl;
			}

			Logger.debug("ringtone", "Request to startPlayback -->playUrl:"
					+ playUrl + "-->songItem.name"
					+ ringtone.name);

			// stopPlay always leaves mediaPlayer null, so each call builds a fresh player. An
			// IOException from setDataSource releases that player and reports what 8.
			stopPlay(this.handler);
			if (this.mediaPlayer == null) {
				this.mediaPlayer = new MediaPlayer();
				try {
					this.mediaPlayer.setDataSource(playUrl);
					this.mediaPlayer.prepareAsync();
				} catch (IOException e) {
					this.mediaPlayer.release();
					this.mediaPlayer = null;
					sendMessageOnce(this.handler, 8, ringtone);
					return;
				}
				this.mediaPlayer.setOnCompletionListener(this.completionListener);
				this.mediaPlayer.setOnPreparedListener(this.preparedListener);
				this.mediaPlayer.setOnErrorListener(this.errorListener);
			}
		}
	}

	/**
	 * Requires a non-null currentRingtone, since the notification is refreshed even without a
	 * player. Progress updates are posted on the handler passed in.
	 */
	void resumePlay(Handler handler) {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.start();
			handler.post(this.progressRunnable);
			sendMessageOnce(handler, 4, this.currentRingtone);
		}
		updateNotification(this.currentRingtone);
	}

	/**
	 * Only acts while the player is playing. removeCallbacks clears the progress updater only from
	 * the handler given, and stopForeground(true) removes the notification.
	 */
	void pausePlay(Handler handler) {
		if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
			this.mediaPlayer.pause();
			handler.removeCallbacks(this.progressRunnable);
			sendMessageOnce(handler, 3, this.currentRingtone);
			stopForeground(true);
		} else {
			Logger.info("ringtone",
					"Cannot understand why mPlayer=NULL when call ACTION_PAUSE");
		}
	}

	private boolean isPlaying() {
		boolean result = false;
		if (this.mediaPlayer != null) {
			result = this.mediaPlayer.isPlaying();
		}
		return result;
	}

	/**
	 * Even with no player, this leaves the foreground state and cancels every notification of the
	 * app. handler must be non-null whenever a player exists.
	 */
	void stopPlay(Handler handler) {
		Logger.debug("DATA", "PlaybackService--stopPlay");

		if (this.mediaPlayer != null) {
			handler.removeCallbacks(this.progressRunnable);
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		stopForeground(true);
		this.notificationManager.cancelAll();
	}

	/**
	 * Requires a non-null currentRingtone. Asks the download handler to exit, cancels its ringtone
	 * only if that download is below 100 percent, then interrupts the thread.
	 */
	final void cancelDownload() {
		Logger.debug("DATA", "PlaybackService--cancelDownload():"
				+ this.currentRingtone.toLocalString());

		if (this.downloadHandler != null) {
			this.downloadHandler.requestExit();
			if ((isRunning(this.downloadHandler.ringtone))
					&& (this.downloadHandler.ringtone != null)
					&& (this.downloadHandler.ringtone._progress < 100)) {
				this.downloadHandler.cancelDownload(this.downloadHandler.ringtone);
			}
			if (this.downloadThread != null)
				this.downloadThread.interrupt();
		}
	}

	/**
	 * Requires a non-null currentRingtone. A running download of the same track is cancelled
	 * first. Each call starts a new HandlerThread named after the track_id and sends it what 1
	 * with the ringtone. retryCount is reset to 0.
	 */
	void startDownload() {
		Logger.debug("DATA", "PlaybackService--startDownload():"
				+ this.currentRingtone.toLocalString());

		if (isRunning(this.currentRingtone)) {
			Logger.debug("DATA", "is running: "
					+ this.currentRingtone.location);
			cancelDownload();
		}

		Logger.debug("DATA", "startTask url: "
				+ this.currentRingtone.location);

		this.downloadThread = new HandlerThread("DownloadThread:"
				+ this.currentRingtone.track_id);
		this.downloadThread.start();
		// The handler runs on the new thread's looper, so downloading stays off the playback
		// handler thread.
		this.downloadHandler = new DownloadHandler(this,
				this.downloadThread.getLooper());

		Logger.debug("DATA", "send message to download: "
				+ this.currentRingtone.location);

		this.downloadHandler.sendMessage(this.downloadHandler.obtainMessage(1,
				this.currentRingtone));
		this.retryCount = 0;
	}

	/**
	 * Returns 0 without a player or when the call throws. ProgressUpdater stops rescheduling on 0.
	 */
	public final int getDuration() {
		int result = 0;
		if (this.mediaPlayer != null) {
			try {
				result = this.mediaPlayer.getDuration();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * The notification is rebuilt only while playing, so its content intent opens the new class.
	 * Otherwise the class takes effect at the next update.
	 */
	public final void setPauseClass(Class cls) {
		this.pauseClass = cls;

		Logger.debug("DATA", "PlaybackService--setPauseClass:" + cls);

		if ((isPlaying()) && (this.currentRingtone != null))
			updateNotification(this.currentRingtone);
	}

	/**
	 * Needs onCreate to have run, because handler is null before it.
	 */
	public final void executeCommand(String cmd, Ringtone ringtone, Handler uiHandler) {
		this.handler.post(new PlaybackCommand(this, cmd, ringtone, uiHandler));
	}

	public final int getCurrentPosition() {
		int position = 0;
		if (this.mediaPlayer != null) {
			position = this.mediaPlayer.getCurrentPosition();
		}
		return position;
	}

	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	/**
	 * cancelAll clears any notification of the app still shown. The receiver registered here is
	 * unregistered in onDestroy.
	 */
	public void onCreate() {
		super.onCreate();
		this.notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		this.notificationManager.cancelAll();

		HandlerThread thread = new HandlerThread("PlaybackService");
		thread.start();
		this.handler = new ServiceHandler(this, thread.getLooper());

		Logger.debug("ringtone", "PlaybackService onCreate....");

		IntentFilter filter = new IntentFilter("ringtonedaily:action_play_stop");
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(this.stateReceiver, filter);
	}

	public void onDestroy() {
		super.onDestroy();
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		unregisterReceiver(this.stateReceiver);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("DATA", "PlaybackService----onStartCommand()"
				+ intent + "--" + flags + "--"
				+ startId);

		return super.onStartCommand(intent, flags, startId);
	}
}
