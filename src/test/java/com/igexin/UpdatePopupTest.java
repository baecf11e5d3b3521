package com.igexin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.activity.MainActivity;
import com.bralevex.ringtonedaily.activity.Screen;
import com.igexin.getuiext.popup.UpdatePopup;
import com.igexin.getuiext.popup.UpdatePopupActivity;
import com.igexin.sdk.PushService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

/**
 * A pushed app update reaches the push service MainActivity starts, whose task pool opens the
 * update popup; the popup downloads the update through the pool and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePopupTest {
	private static final String APK = "http://cdn.example/apps/weather-daily.apk";

	@After
	public void close() {
		Screen.closeAll();
	}

	@Test
	public void aPushedUpdateOpensThePopupFromThePushServicesTask() {
		Activity popup = pushUpdate(Device.start(), "0");
		assertEquals("天气日报正在升级...", text(popup, "app_name_title"));
		assertEquals("版本:2.1", text(popup, "app_version"));
		assertEquals("大小:3.00M", text(popup, "app_size"));
		assertEquals("更快的同步", text(popup, "update_msg2"));
		assertEquals("更新", text(popup, "upload_status"));

		popup.findViewById(id(popup, "next_time")).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void theDownloadedUpdateIsOfferedForInstallButNotInstalledWhenItsHashDiffers() {
		Application app = Device.start();
		Activity popup = pushUpdate(app, "0");
		popup.findViewById(id(popup, "click_upload")).performClick();
		assertEquals("暂停", text(popup, "upload_status"));

		assertTrue(Device.waitFor(() -> "安装".equals(text(popup, "upload_status"))));
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		assertTrue(Device.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1
				&& "下载成功,点击安装！".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText())));

		popup.findViewById(id(popup, "click_upload")).performClick();
		assertEquals("安装包信息缺失，下次再试试！", ShadowToast.getTextOfLatestToast());
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			assertNotEquals("com.igexin.increment", sent.getAction());
	}

	@Test
	public void aDownloadWhoseHashMatchesIsInstalledByThePushServiceForTheRunsVerifyCodeOnly() throws Exception {
		Application app = Device.start();
		byte[] apk = new URL(APK).openStream().readAllBytes();
		Activity popup = pushUpdate(app, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
		popup.findViewById(id(popup, "click_upload")).performClick();
		assertTrue(Device.waitFor(() -> "安装".equals(text(popup, "upload_status"))));
		app.sendBroadcast(new Intent("com.igexin.increment").putExtra("action", "install")
				.putExtra("filepath", UpdatePopup.installPath).putExtra("verifyCode", "forged"));
		Device.idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		popup.findViewById(id(popup, "click_upload")).performClick();
		Device.idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(UpdatePopup.installPath)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		UpdatePopup.showOpenState("com.example.weather");
		assertEquals("打开", text(popup, "upload_status"));
	}

	/** Starts the app and delivers an update of the catalog's app to its push service. */
	private static Activity pushUpdate(Application app, String fullHash) {
		Screen.open(MainActivity.class, new Intent());
		Device.idle();
		app.startService(new Intent(app, PushService.class).putExtra("action", "increment")
				.putExtra("pkgname", "com.example.weather").putExtra("name", "天气日报").putExtra("versionName", "2.1")
				.putExtra("fullSize", 3L * 1024 * 1024).putExtra("description", "修复闪退<br>更快的同步")
				.putExtra("downloadUrl", APK).putExtra("fullHash", fullHash));
		assertTrue(Device.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdatePopupActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UpdatePopupActivity.class, intent).setup().get();
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	private static String text(Activity activity, String name) {
		return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
	}
}
