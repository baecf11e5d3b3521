package com.bralevex.ringtonedaily.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.AppUtils;
import android.view.View;
import android.widget.ListView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.activity.ContactsActivity_;
import com.bralevex.ringtonedaily.activity.FavoriteActivity_;
import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.activity.Screen;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserViewTest {

	private Application app;
	private ListView list;
	private Ringtone tone;

	@After
	public void close() {
		Screen.closeAll();
	}

	/** Opens the hotness tab and taps its first row, which plays it and shows its actions. */
	private void tapFirstRow() {
		app = Device.start();
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		android.support.v4.app.Fragment hotness = main.getSupportFragmentManager().getFragments().get(0);
		list = ((PullToRefreshListView) hotness.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertTrue(Device.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		Device.advance(100);
		tone = (Ringtone) list.getAdapter().getItem(list.getHeaderViewsCount());
		row().performClick();
		assertTrue(Device.waitFor(() -> tone._state == 2));
		Device.advance(100);
	}

	private View row() {
		return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private Cursor stored() {
		Cursor c = app.getContentResolver().query(Ringtone.CONTENT_URI, null, "track_id=?", new String[] { tone.track_id }, null);
		assertTrue(c.moveToFirst());
		return c;
	}

	/** The stored row's column, or -1 while the row is not stored yet. */
	private int storedInt(String column) {
		Cursor c = app.getContentResolver().query(Ringtone.CONTENT_URI, null, "track_id=?", new String[] { tone.track_id }, null);
		try {
			return c.moveToFirst() ? c.getInt(c.getColumnIndex(column)) : -1;
		} finally {
			c.close();
		}
	}

	/** Taps "set", picks a mode in the dialog and waits for the download and copy. */
	private void setAs(int mode) {
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		row().findViewById(R.id.settingLayout).performClick();
		assertTrue(Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, modes.getListView().getAdapter().getCount());
		shadowOf(modes).clickOnItem(mode);
	}

	@Test
	public void voteCountsStoresAndCancels() {
		tapFirstRow();
		final int votes = tone.vote;
		row().findViewById(R.id.voteLayout).performClick();
		// The vote is stored and sent from a background task: wait for the row and the server.
		assertTrue(Device.waitFor(() -> tone.vote_state == 1 && tone.vote == votes + 1
				&& storedInt("vote_state") == 1 && serverVotes() == votes + 1));
		row().findViewById(R.id.voteLayout).performClick();
		assertTrue(Device.waitFor(() -> tone.vote_state == 0 && tone.vote == votes && serverVotes() == votes));
	}

	private int serverVotes() {
		String json = AppUtils.httpGetNoCache(app, "http://api.example/en-US/firefox/api/1.5/ringtone/" + tone.slug + "/info");
		return Integer.parseInt(json.replaceAll(".*\"vote\":(\\d+).*", "$1"));
	}

	@Test
	public void favouriteIsStoredAndListedInMyRingtones() {
		tapFirstRow();
		row().findViewById(R.id.favoriteLayout).performClick();
		assertTrue(Device.waitFor(() -> tone.isFavorite == 1 && storedInt("is_favorite") == 1));

		FavoriteActivity_ mine = Screen.open(FavoriteActivity_.class, new Intent());
		// Page 1 of My ringtones, the favourites.
		android.support.v4.app.Fragment page = mine.getSupportFragmentManager().getFragments().get(1);
		final ListView shown = ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertTrue(Device.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > shown.getHeaderViewsCount() + shown.getFooterViewsCount()));
		assertEquals(tone.track_id, ((Ringtone) shown.getAdapter().getItem(shown.getHeaderViewsCount())).track_id);
	}

	@Test
	public void setAsRingtoneDownloadsCopiesAndMakesItTheDefault() {
		tapFirstRow();
		// Not cached: the download dialog shows while the file comes from the server.
		new File(tone.getCacheRingPath(app)).delete();
		setAs(0);
		assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		final File copy = new File(AppUtils.getAppFolder(app) + "ringtone/" + tone.getSavedFileName() + "ringtone");
		assertTrue(Device.waitFor(() -> copy.length() == tone.file_size && ShadowToast.getTextOfLatestToast() != null));
		assertEquals(copy.getPath(), app.getSharedPreferences("pref_setting", 0).getString("KEY_PREF_RINGTONE_PATH", ""));
		Cursor c = stored();
		assertEquals(1, c.getInt(c.getColumnIndex("is_download")));
		c.close();
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
		c = app.getContentResolver().query(uri, new String[] { "_data", "is_ringtone" }, null, null, null);
		assertTrue(c.moveToNext());
		assertEquals(copy.getPath(), c.getString(0));
		assertEquals(1, c.getInt(1));
		c.close();
	}

	@Test
	public void contactModeKeepsTheAlarmCopyAndOpensTheContacts() {
		tapFirstRow();
		setAs(2);
		final File alarm = new File(AppUtils.getAppFolder(app) + "ringtone/" + tone.getSavedFileName() + "alarm");
		assertTrue(Device.waitFor(() -> alarm.exists()));
		setAs(3);
		assertTrue(Device.waitFor(() -> app.getSharedPreferences("pref_setting", 0).contains("KEY_PREF_CONTACTS_PATH")));
		assertTrue(alarm.exists());
		Intent contacts = shadowOf(app).getNextStartedActivity();
		while (contacts != null && !ContactsActivity_.class.getName().equals(contacts.getComponent().getClassName()))
			contacts = shadowOf(app).getNextStartedActivity();
		assertNotNull(contacts.getParcelableExtra("key_contacts_ring_uri"));
	}

	@Test
	public void sharingToWechatSendsThePlayPageMusicAndCover() {
		tapFirstRow();
		row().findViewById(R.id.shareLayout).performClick();
		assertTrue(Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "微信好友", "微信朋友圈", "新浪微博", "QQ空间" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(0);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Wechat", send.getStringExtra("platform"));
		assertEquals(5, send.getIntExtra("shareType", 0));
		assertEquals(tone.share, send.getStringExtra("musicUrl"));
		assertEquals(app.getString(R.string.share_title) + "\"" + tone.name + "\"", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.share_text) + " http://ringtone.example/en-US/firefox/ringtone/" + tone.slug + "/play",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://assets.example/ringtone/icons/" + tone.slug + ".jpg", send.getStringExtra("imageUrl"));
	}
}
