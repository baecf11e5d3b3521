package com.bralevex.ringtonedaily.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.SysInfoActivity_;
import com.bralevex.ringtonedaily.data.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

/**
 * Preview and download through PlaybackManager and PlaybackService, on Robolectric's media player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private Application app;
	private Ringtone ringtone;
	private Inbox inbox = new Inbox();

	@Before
	public void setUp() {
		app = Device.start();
		ringtone = APIServiceTest.list(app, "pop", "newest", 1).ringtones[0];
	}

	private PlaybackService play() {
		PlaybackManager.getInstance(app).execute("cmd_playback_play", ringtone, inbox);
		inbox.await(7);
		final PlaybackService service = (PlaybackService) Device.service(PlaybackService.class);
		// the state is set just before the service goes to the foreground with its notification
		assertTrue(Device.waitFor(() -> ringtone._state == 2 && shadowOf(service).getLastForegroundNotification() != null));
		return service;
	}

	/** Lets the device's clock run on a second unless done. */
	private static boolean advanced(boolean done) {
		if (!done)
			Device.advance(1000);
		return done;
	}

	@Test
	public void playShowsProgressAndTheNotificationUntilStopped() {
		PlaybackService service = play();
		assertEquals(DataSource.toDataSource(ringtone.location), shadowOf(service.mediaPlayer).getDataSource());
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.layout.playback_notification, notification.contentView.getLayoutId());
		assertTrue(Device.waitFor(() -> advanced(inbox.whats.contains(2) && ringtone._progress > 0)));

		PlaybackManager.getInstance(app).execute("cmd_playback_stop", null, null);
		inbox.await(1);
		assertNull(service.mediaPlayer);
		assertNull(service.currentRingtone);
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void theEndOfTheToneIsReportedAndItsNotificationGoes() throws InterruptedException {
		PlaybackService service = play();
		// The player ends the tone on the service's thread while the main looper stands still, so
		// no progress step running there at the same moment can post again and hide the end.
		for (int i = 0; i < 500 && !service.mediaPlayer.isPlaying(); i++)
			Thread.sleep(20);
		ShadowSystemClock.advanceBy(Duration.ofMillis(6000));
		for (int i = 0; i < 500 && service.mediaPlayer != null; i++)
			Thread.sleep(20);
		assertEquals(ringtone, inbox.await(0));
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void theNotificationsStopButtonAndARingingPhoneStopPlayback() {
		PlaybackService service = play();
		app.sendBroadcast(new Intent("ringtonedaily:action_play_stop"));
		inbox.await(1);
		assertNull(service.mediaPlayer);

		inbox.whats.clear();
		ringtone._state = 3;
		play();
		shadowOf((TelephonyManager) app.getSystemService("phone")).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		inbox.await(1);
		assertNull(service.mediaPlayer);
	}

	@Test
	public void aDownloadOfTheWrongSizeIsCancelledAndReported() {
		ringtone.file_size++;
		// What the service sends, in order: the cancel comes only after the last retry.
		final List<Integer> sent = new Vector<Integer>();
		inbox = new Inbox() {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sent.add(msg.what);
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		PlaybackManager.getInstance(app).execute("cmd_playback_download", ringtone, inbox);
		assertTrue(Device.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent error = shadowOf(app).getNextStartedActivity();
		assertEquals(SysInfoActivity_.class.getName(), error.getComponent().getClassName());
		assertEquals(app.getString(R.string.lbl_collect_errmsg), error.getStringExtra("SYS_MESSAGE"));
		assertTrue(Device.waitFor(() -> inbox.whats.get(inbox.whats.size() - 1) == 6));
		assertEquals(sent.size() - 1, sent.indexOf(6));
		assertTrue(Device.waitFor(() -> !((PlaybackService) Device.service(PlaybackService.class)).downloadThread.isAlive()));
		assertFalse(new File(ringtone.getCacheRingPath(app)).exists());
		assertEquals(0, ringtone.isDownload);
	}

	@Test
	public void onlyACompleteCacheFilePlaysInsteadOfTheStream() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(ringtone.getCacheRingPath(app));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[(int) ringtone.file_size - 1]);
		out.close();
		PlaybackService service = play();
		assertEquals(DataSource.toDataSource(ringtone.location), shadowOf(service.mediaPlayer).getDataSource());

		PlaybackManager.getInstance(app).execute("cmd_playback_stop", null, null);
		inbox.await(1);
		out = new FileOutputStream(file, true);
		out.write(0);
		out.close();
		ringtone._state = 3;
		service = play();
		assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(service.mediaPlayer).getDataSource());
	}
}
