package com.bralevex.ringtonedaily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.data.Polyphonic;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@After
	public void close() {
		Screen.closeAll();
	}

	@Test
	public void searchShowsHotWordsSearchesATappedOrTypedWordAndBackReturns() {
		Device.start();
		SearchActivity_ search = Screen.open(SearchActivity_.class, new Intent());
		assertTrue(Screen.waitFor("夏日"));
		assertTrue(Screen.shows("2."));
		Screen.tap("夏日");
		assertTrue(Screen.waitFor("夏日微风"));
		assertFalse(Screen.shows("钢琴") && Screen.shows("1."));
		search.onBackPressed();
		assertTrue(Screen.shows("1."));
		assertEquals("", search.searchInput.getText().toString());

		search.searchInput.setText("猫");
		Device.tap(search.searchButton);
		assertTrue(Screen.waitFor("猫咪喵喵叫"));
	}

	@Test
	public void anEmptyKeywordSearchesNothing() {
		Device.start();
		SearchActivity_ search = Screen.open(SearchActivity_.class, new Intent());
		search.searchInput.setText("   ");
		Device.tap(search.searchButton);
		assertEquals("", search.searchInput.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.search_result_list).getVisibility());
	}

	@Test
	public void myRingtonesShowsTheStoredFavouriteInItsTab() {
		Application app = Device.start();
		Ringtone ringtone = new Ringtone();
		ringtone.id = "1009";
		ringtone.track_id = "t1009";
		ringtone.slug = "rt1009";
		ringtone.name = "老板来电请接听";
		ringtone.isFavorite = 1;
		ringtone.polyphonic = new Polyphonic();
		app.getContentResolver().insert(Ringtone.CONTENT_URI, ringtone.getContentValues());
		FavoriteActivity_ favorite = Screen.open(FavoriteActivity_.class, new Intent());
		assertTrue(Screen.texts().containsAll(java.util.Arrays.asList("本地", "喜欢", "下载", "我的铃声")));
		Screen.tap("喜欢");
		assertEquals(1, favorite.viewPager.getCurrentItem());
		assertTrue(Screen.waitFor("老板来电请接听"));
	}

	@Test
	public void sharingACollectionSendsItsPlayPageAndCover() {
		Application app = Device.start();
		Screen.open(CollectionMoreActivity_.class, new Intent());
		assertTrue(Screen.waitFor("游戏经典"));
		Screen.tap("游戏经典");
		CollectionActivity_ collection = (CollectionActivity_) Screen.follow();
		String icon = ((Collection) collection.getIntent().getSerializableExtra("collection")).icon;
		assertTrue(Device.waitFor(() -> !ImageLoaderHelper.getCachedPath(icon).isEmpty()));
		assertTrue(shadowOf(collection).getOptionsMenu().findItem(R.id.share).isVisible());
		shadowOf(collection).clickMenuItem(R.id.share);
		Device.idle();
		Screen.tap("新浪微博");
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("SinaWeibo", send.getStringExtra("platform"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://ringtones.example/en-US/firefox/collection/game-classics/play"));
		assertEquals(ImageLoaderHelper.getCachedPath(icon), send.getStringExtra("imagePath"));
	}

	@Test
	public void appDetailDownloadsTheApkAndOffersItsInstall() {
		Application app = Device.start();
		AppDetailActivity_ detail = Screen.open(AppDetailActivity_.class,
				new Intent().putExtra("slug", "weather-daily").putExtra("category", "应用推荐"));
		assertTrue(Screen.waitFor("每日天气"));
		assertTrue(detail.infoView.getText().toString().matches("工具 \\| .+ \\| 中文"));
		assertTrue(Screen.shows("(128)"));
		Screen.tap("免费下载");
		assertTrue(Screen.shows("下载中"));
		String ids = PreferenceManager.getDefaultSharedPreferences(app).getString("RingtoneDaily:downloadId", "");
		assertFalse(ids.isEmpty());

		assertEquals(1, Device.finishDownloads().size());
		Device.idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("RingtoneDaily:downloadId", ""));
	}

	@Test
	public void anInstalledAppAtTheServersVersionOpensInsteadOfDownloading() {
		Application app = Device.start();
		android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
		installed.packageName = "com.example.weatherdaily";
		installed.versionCode = 231;
		installed.applicationInfo = new android.content.pm.ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(app.getPackageManager()).installPackage(installed);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed.packageName);
		android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
		home.activityInfo = new android.content.pm.ActivityInfo();
		home.activityInfo.packageName = installed.packageName;
		home.activityInfo.name = "com.example.weatherdaily.Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, home);
		Screen.open(AppDetailActivity_.class, new Intent().putExtra("slug", "weather-daily"));
		assertTrue(Screen.waitFor("打开"));
		Screen.tap("打开");
		assertEquals("com.example.weatherdaily.Home", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, shadowOf((android.app.DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE)).getRequestCount());
	}

	@Test
	public void downloadIdsAreKeptAsWholeEntries() {
		Application app = Device.start();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("RingtoneDaily:downloadId", "12;;3;x;123").commit();
		org.junit.Assert.assertArrayEquals(new long[] { 12, 3, -1, 123 }, AppDetailActivity.decodeDownloadIds(app));
		AppDetailActivity.removeDownloadId(app, 12);
		assertEquals("3;x;123", PreferenceManager.getDefaultSharedPreferences(app).getString("RingtoneDaily:downloadId", null));
	}

	@Test
	public void webPageLoadsItsUrlOnceUnderItsTitleAndFollowsLinksItself() {
		Device.start();
		WebBrowserActivity_ web = Screen.open(WebBrowserActivity_.class,
				new Intent().putExtra("url", "http://ringtone.example/a").putExtra("title", "铃声&amp;专题"));
		assertEquals("铃声&专题", web.getSupportActionBar().getTitle().toString());
		assertEquals("http://ringtone.example/a", shadowOf(web.webView).getLastLoadedUrl());
		assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://ringtone.example/b"));
		assertEquals("http://ringtone.example/b", shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void systemMessageShowsTheTextErrorsSendIt() {
		Device.start();
		Screen.open(SysInfoActivity_.class, new Intent().putExtra("SYS_MESSAGE", "网络错误\n\n timeout"));
		assertTrue(Screen.shows("网络错误\n\n timeout"));
	}

	@Test
	public void contactPickerSetsTheTappedContactsRingtone() {
		Device.start();
		Device.Contacts contacts = Device.contacts();
		// a ringtone file that is gone: no provider answers for it
		contacts.ringtones.put("1", "file:///sdcard/gone.mp3");
		Uri tone = Uri.parse("content://media/external/audio/media/7");
		ContactsActivity_ picker = Screen.open(ContactsActivity_.class, new Intent().putExtra("key_contacts_ring_uri", tone));
		assertTrue(Screen.waitFor("张伟"));
		assertTrue(Screen.shows("Z") && Screen.shows("默认铃声"));
		com.bralevex.ringtonedaily.data.ItemInfo other = new com.bralevex.ringtonedaily.data.ItemInfo();
		other.setSubtitle("#");
		assertEquals(0, picker.comparator.compare(other, other));
		picker.searchBox.setText("li");
		Device.idle();
		assertFalse(Screen.shows("张伟"));
		Screen.tap("李娜");
		assertEquals(tone.toString(), contacts.ringtones.getAsString("2"));
		assertEquals("已设为联系人铃声", ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void adminMatchesAnOperatorSongRejectsAndRenames() {
		Device.start();
		Screen.open(RingtoneActivity_.class, new Intent().putExtra("KEY_SLUG_ID", "rt1008"));
		assertTrue(Screen.waitFor("周雨"));
		assertTrue(Screen.shows("时长：00:15"));
		Screen.tap("确定");
		Screen.tap("OK");
		assertTrue(Device.waitFor(new MainActivityTest.ToastShown("已设为彩铃匹配")));
		assertTrue(Screen.shows("已设置彩铃匹配"));

		Screen.open(RingtoneActivity_.class, new Intent().putExtra("KEY_SLUG_ID", "rt1005"));
		assertTrue(Screen.waitFor("小幸运钢琴版"));
		Screen.tap("拒绝");
		assertTrue(Device.waitFor(new MainActivityTest.ToastShown("已拒绝彩铃匹配")));

		RingtoneActivity_ admin = Screen.open(RingtoneActivity_.class, new Intent().putExtra("KEY_SLUG_ID", "rt1006"));
		assertTrue(Screen.waitFor("星空下的约定"));
		admin.nameInput.setText(" 星空约定 ");
		Screen.tap("提交");
		assertTrue(Device.waitFor(new Started(SysInfoActivity_.class)));
	}

	static final class Started implements java.util.concurrent.Callable<Boolean> {
		private final Class<?> cls;

		Started(Class<?> cls) {
			this.cls = cls;
		}

		public Boolean call() {
			Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(cls.getName());
		}
	}
}
