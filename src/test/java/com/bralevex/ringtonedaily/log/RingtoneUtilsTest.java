package com.bralevex.ringtonedaily.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.B;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.service.APIServiceTest;
import com.bralevex.ringtonedaily.service.Inbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Votes, setting a system tone and the cache file name.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneUtilsTest {
	private Application app;
	private Ringtone ringtone;

	@Before
	public void setUp() {
		app = Device.start();
		ringtone = APIServiceTest.list(app, "film", "newest", 1).ringtones[0];
	}

	private int serverVotes() {
		String json = B.b(app, "http://api.example/en-US/firefox/api/1.5/ringtone/" + ringtone.slug + "/info");
		return Integer.parseInt(json.replaceAll(".*\"vote\":(\\d+).*", "$1"));
	}

	@Test
	public void aVoteAndItsCancelChangeTheCountHereAndOnTheServer() {
		int before = ringtone.vote;
		ringtone.vote_state = 1;
		assertEquals(app.getString(R.string.onringtone_good, ringtone.name), RingtoneUtils.vote(app, "imei-1", ringtone));
		assertEquals(before + 1, ringtone.vote);
		assertEquals(before + 1, serverVotes());
		Cursor c = app.getContentResolver().query(Ringtone.CONTENT_URI, null, "track_id=?",
				new String[] { ringtone.track_id }, null);
		assertTrue(c.moveToNext());
		assertEquals(1, Ringtone.getRingtoneFromCursor(c).vote_state);
		c.close();

		ringtone.vote_state = 0;
		RingtoneUtils.vote(app, "imei-1", ringtone);
		assertEquals(before, ringtone.vote);
		assertEquals(before, serverVotes());
	}

	@Test
	public void settingAToneAddsItToMediaStoreAndMakesItTheDefault() throws Exception {
		File file = new File(B.j(app) + "ringtone/" + ringtone.getSavedFileName() + "alarm");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[100]);
		out.close();
		Inbox inbox = new Inbox();
		RingtoneUtils.setAsSystemRingtone(app, file.getPath(), ringtone, RingtoneManager.TYPE_ALARM, inbox);
		assertEquals(R.string.default_alarm_success_message, inbox.await(3));
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM);
		assertNotNull(uri);
		Cursor c = app.getContentResolver().query(uri, new String[] { "_data", "is_alarm" }, null, null, null);
		assertTrue(c.moveToNext());
		assertEquals(file.getPath(), c.getString(0));
		assertEquals(1, c.getInt(1));
		c.close();
	}

	@Test
	public void theCacheFileNameIsTheSafeNameCutTo32PlusTheTrackId() {
		Ringtone r = new Ringtone();
		r.name = "a b/c:d*" + "0123456789012345678901234567890123456789";
		r.track_id = "t9";
		assertEquals("a_b_c_d_012345678901234567890123_t9.rd", r.getSavedFileName());
		assertEquals(B.j(app) + "cache/a_b_c_d_012345678901234567890123_t9.rd", r.getCacheRingPath(app));
	}
}
