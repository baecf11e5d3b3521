package com.bralevex.ringtonedaily.onekeyshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.service.APIServiceTest;
import com.bralevex.ringtonedaily.view.UserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sharing a ringtone from its row: the share dialog, and WeChat's params as the app customizes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void sharingARingtoneToWechatSendsItsPlayLinkAndMusic() {
		Application app = Device.start();
		Ringtone ringtone = APIServiceTest.list(app, "film", "newest", 1).ringtones[0];
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View row = LayoutInflater.from(activity).inflate(R.layout.ringtone_item, null);
		UserView userView = (UserView) row.findViewById(R.id.user_view);
		userView.setRingtone(ringtone);

		userView.findViewById(R.id.shareLayout).performClick();
		assertTrue(Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertArrayEquals(new CharSequence[] { "微信好友", "微信朋友圈", "新浪微博", "QQ空间" }, shadowOf(dialog).getItems());

		shadowOf(dialog).clickOnItem(0);
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Wechat", send.getStringExtra("platform"));
		assertEquals(5, send.getIntExtra("shareType", 0));
		assertEquals(ringtone.share, send.getStringExtra("musicUrl"));
		assertEquals(app.getString(R.string.share_title) + "\"" + ringtone.name + "\"", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.share_text) + " http://ringtone.example/en-US/firefox/ringtone/" + ringtone.slug + "/play",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://assets.example/ringtone/icons/" + ringtone.slug + ".jpg", send.getStringExtra("imageUrl"));
	}
}
