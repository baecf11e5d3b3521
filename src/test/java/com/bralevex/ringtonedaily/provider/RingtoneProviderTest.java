package com.bralevex.ringtonedaily.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;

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
 * what clearing the cache keeps.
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
	public void clearingTheCacheKeepsFavouritesAndTheirFileNames() {
		ringtones[0].isFavorite = 1;
		ringtones[1].isDownload = 1;
		RingtoneUtils.insertOrUpdate(app, Ringtone.CONTENT_URI, ringtones[0]);
		RingtoneUtils.insertOrUpdate(app, Ringtone.CONTENT_URI, ringtones[1]);
		ContentResolver cr = app.getContentResolver();
		// what ClearCacheTask deletes, and what MainActivity keeps the cache files of
		assertEquals(1, cr.delete(Ringtone.CONTENT_URI, "is_favorite=?", new String[] { "0" }));
		Cursor c = cr.query(Ringtone.CONTENT_URI, new String[] { "store_filename", "track_id" }, "is_favorite=?",
				new String[] { "1" }, null);
		assertTrue(c.moveToNext());
		assertEquals(new File(ringtones[0].getCacheRingPath(app)).getName(), c.getString(0));
		c.close();
	}
}
