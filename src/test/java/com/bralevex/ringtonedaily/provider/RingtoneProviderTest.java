package com.bralevex.ringtonedaily.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.support.v4.app.AppUtils;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.data.RingtonesVO;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.service.APIServiceTest;
import com.bralevex.ringtonedaily.service.Inbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Favourite and downloaded rows in the app's provider, the My ringtones lists built from them, and
 * the cache file's name.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneProviderTest {
	private Application app;
	private Ringtone[] ringtones;

	@Before
	public void setUp() {
		app = Device.start();
		ringtones = APIServiceTest.list(app, "pop", "newest", 1).ringtones;
	}

	private RingtonesVO local(String type) {
		Inbox inbox = new Inbox();
		APIManager.getInstance(app).execute("cmd_favorite_list", type, null, inbox);
		return (RingtonesVO) inbox.await(0);
	}

	private int rows(String selection) {
		Cursor c = app.getContentResolver().query(Ringtone.CONTENT_URI, null, selection, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void aFavouriteIsStoredOnceAndListedInFavourites() {
		Ringtone r = ringtones[0];
		r.isFavorite = 1;
		RingtoneUtils.insertOrUpdate(app, Ringtone.CONTENT_URI, r);
		RingtoneUtils.insertOrUpdate(app, Ringtone.CONTENT_URI, r);
		assertEquals(1, rows(null));
		RingtonesVO vo = local("local_type_fav");
		assertEquals(1, vo.getData().size());
		assertEquals(r.track_id, ((Ringtone) vo.getData().get(0)).track_id);
		assertEquals(r.timestamp, ((Ringtone) vo.getData().get(0)).timestamp);

		r.isFavorite = 0;
		RingtoneUtils.insertOrUpdate(app, Ringtone.CONTENT_URI, r);
		assertEquals(0, local("local_type_fav").getData().size());
	}

	@Test
	public void downloadsAreListedOnlyWhileTheirCacheFileExists() throws Exception {
		Ringtone r = ringtones[1];
		r.isDownload = 1;
		RingtoneUtils.insertOrUpdate(app, Ringtone.CONTENT_URI, r);
		assertEquals(0, local("local_type_download").getData().size());
		File file = new File(r.getCacheRingPath(app));
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		assertEquals(1, local("local_type_download").getData().size());
	}

	@Test
	public void theCacheFileNameIsTheSafeNameCutTo32PlusTheTrackId() {
		Ringtone r = new Ringtone();
		r.name = "a b/c:d*" + "0123456789012345678901234567890123456789";
		r.track_id = "t9";
		assertEquals("a_b_c_d_012345678901234567890123_t9.rd", r.getSavedFileName());
		assertEquals(AppUtils.getAppFolder(app) + "cache/a_b_c_d_012345678901234567890123_t9.rd", r.getCacheRingPath(app));
	}
}
