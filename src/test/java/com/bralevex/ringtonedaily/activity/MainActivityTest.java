/*
 * Robolectric tests that drive the main screen as a user would, finding and tapping views by their
 * shown text through Screen and starting the app, running its clock and waiting on conditions
 * through Device. Each test calls Device.start before opening any activity, then reaches
 * MainActivity either directly or from the launcher through the splash screen. The tests cover the
 * tabs, the drawer categories, the featured page, the now-playing strip, the settings popup and
 * the back key. Screen records every activity it opens, and close destroys them after each test so
 * nothing carries over to the next.
 */
package com.bralevex.ringtonedaily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.Device;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.APIServiceTest;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void close() {
		// Without this teardown, fragments from one test's activities would stay attached into the
		// next test.
		Screen.closeAll();
	}

	/**
	 * Gives callers a main screen whose hottest list has already loaded, because it fails unless
	 * the first row's text appears.
	 */
	private MainActivity openMain() {
		Device.start();
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		assertTrue(Screen.waitFor("城市夜色"));
		return main;
	}

	@Test
	public void launcherOpensMainWithItsTabsAndTheHottestList() {
		Application app = Device.start();
		// Sends the intent the launcher would send, built from the package manager's launch intent
		// for this package.
		Screen.open(SplashActivity_.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Lets 1500 ms of device time pass before following the next started activity, which the
		// cast expects to be MainActivity.
		Device.advance(1500);
		MainActivity main = (MainActivity) Screen.follow();
		assertTrue(Screen.texts().containsAll(java.util.Arrays.asList("最热", "最新", "下载", "专辑", "精选", "每日铃声")));
		assertTrue(Screen.waitFor("城市夜色"));
		// With no category chosen the pager holds five pages.
		assertEquals(5, main.viewPager.getAdapter().getCount());
	}

	@Test
	public void choosingACategoryInTheDrawerSwitchesTabsTitleAndList() {
		MainActivity main = openMain();
		// The ad must be visible first, so the later check that a category makes it INVISIBLE is a
		// real change.
		assertTrue(Device.waitFor(() -> main.adContainer.getVisibility() == View.VISIBLE));
		Device.tap(main.findViewById(R.id.menu_button));
		assertTrue(Screen.waitFor("搞笑铃声"));
		assertTrue(Screen.shows("全部"));
		// Picking a drawer row by its text selects the category, and 600 ms of device time lets
		// the tabs and list rebuild.
		Screen.tap(main.drawerList, "搞笑铃声");
		Device.advance(600);
		assertTrue(Screen.waitFor("猫咪喵喵叫"));
		assertFalse(Screen.shows("城市夜色"));
		assertTrue(Screen.shows("搞笑铃声"));
		assertFalse(Screen.shows("专辑"));
		assertFalse(main.headerView.findViewById(R.id.featured_header).isShown());
		// In a category only three pages remain: the collections tab label and the featured header
		// are gone.
		assertEquals(3, main.viewPager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, main.adContainer.getVisibility());

		// back to "all": the five tabs again, the collections and featured tabs among them, and the ad
		Device.tap(main.findViewById(R.id.menu_button));
		Screen.tap(main.drawerList, "全部");
		Device.advance(600);
		assertTrue(Screen.waitFor("城市夜色"));
		assertEquals(View.VISIBLE, main.adContainer.getVisibility());
		assertTrue(Screen.shows("专辑"));
		// With all five pages back, index 3 is the collections page and index 4 the featured page;
		// passing false switches without a smooth scroll.
		main.viewPager.setCurrentItem(3, false);
		Device.advance(600);
		assertTrue(Screen.waitFor("夏日热歌"));
		// the featured page kept its content meanwhile
		main.viewPager.setCurrentItem(4, false);
		Device.advance(600);
		assertTrue(Screen.waitFor("热门专辑"));
	}

	@Test
	public void featuredTabShowsItsItemsAndEachOpensWhatItsTypeSays() {
		MainActivity main = openMain();
		assertTrue(Device.waitFor(() -> main.adContainer.getVisibility() == View.VISIBLE));
		main.viewPager.setCurrentItem(4, false);
		assertTrue(Screen.waitFor("热门专辑"));
		// On the featured page the ad container turns INVISIBLE again.
		assertEquals(View.INVISIBLE, main.adContainer.getVisibility());
		View page = main.findViewById(R.id.feature_list);
		// The first child of the hot-words group starts with empty text and only fills in at a
		// later switch.
		TextView word = (TextView) ((ViewGroup) main.findViewById(R.id.hotWords)).getChildAt(0);
		// the words show at the next switch after they arrive
		assertTrue(Device.waitFor(() -> {
			// Each poll moves the device clock 1 s, so the timed switch of the words gets a chance
			// to run.
			Device.advance(1000);
			return word.getText().length() > 0;
		}));
		Device.tap(word);
		// A hot word opens the in-app browser, titled with the word and loading a search URL built
		// from it.
		WebBrowserActivity_ web = (WebBrowserActivity_) Screen.follow();
		assertEquals(word.getText().toString(), web.getSupportActionBar().getTitle().toString());
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("http://api.m.baidu.com/s?word="));
		// Different items lead to different screens: one opens the browser under the item's title,
		// another opens a screen that receives the item's slug.
		tapCover(page, "铃声专题页");
		assertEquals("铃声专题页", ((WebBrowserActivity_) Screen.follow()).getSupportActionBar().getTitle().toString());
		tapCover(page, "每日天气");
		assertEquals("weather-daily", Screen.follow().getIntent().getStringExtra("slug"));

		// The more link's list loads asynchronously, so the test waits for the collection's name
		// before tapping it.
		Screen.tap(page, "更多 >");
		View more = ((CollectionMoreActivity_) Screen.follow()).findViewById(R.id.collection_more_list);
		assertTrue(Device.waitFor(() -> Screen.find(more, "游戏经典") != null));
		Screen.tap(more, "游戏经典");
		CollectionActivity_ collection = (CollectionActivity_) Screen.follow();
		// The collection screen receives the whole Collection as a serializable extra, and its
		// slug identifies which one was tapped.
		assertEquals("game-classics", ((Collection) collection.getIntent().getSerializableExtra("collection")).slug);
		assertTrue(Screen.waitFor("超级跳跳乐"));
		assertTrue(Device.waitFor(() -> collection.findViewById(R.id.collection_banner).isShown()));
	}

	/** Taps the picture above an item's title, as a user does. */
	private static void tapCover(View page, String title) {
		// Goes from the title view to its parent row and taps that row's cover image; Screen.find
		// returns null for an unshown title, so this throws a NullPointerException then.
		Device.tap(((View) Screen.find(page, title).getParent()).findViewById(R.id.cover_image));
	}

	@Test
	public void onAnOperatorSimTheThirdTabIsRingBackTonesInAllAndDownloadsInACategory() {
		Device.start();
		// The operator SIM is set before MainActivity opens, so the activity starts with it
		// already in place.
		Device.operatorSim("13800138000");
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		assertTrue(Screen.waitFor("彩铃"));
		// Keeps page 2's fragment from the all-categories state so it can be compared by identity
		// after switching.
		android.support.v4.app.Fragment ringBackTones = main.pagerAdapter.getItem(2);
		Device.tap(main.findViewById(R.id.menu_button));
		Screen.tap(main.drawerList, "影视原声");
		Device.advance(600);
		main.viewPager.setCurrentItem(2, false);
		Device.advance(600);
		android.support.v4.app.Fragment downloads = main.pagerAdapter.getItem(2);
		// In a category, page 2 is served by a different fragment, and only the new one's view is
		// on screen.
		assertTrue(downloads != ringBackTones);
		assertTrue(downloads.getView() != null && downloads.getView().isShown());
		assertTrue(ringBackTones.getView() == null || !ringBackTones.getView().isShown());
		// the most downloaded first
		ListView list = ((PullToRefreshListView) downloads.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Adapter positions include the list's header views, so the first ringtone sits at
		// getHeaderViewsCount rather than at 0.
		assertTrue(Device.waitFor(() -> list.getAdapter().getItem(list.getHeaderViewsCount()) != null));
		assertEquals("雨中漫步", ((Ringtone) list.getAdapter().getItem(list.getHeaderViewsCount())).name);
	}

	@Test
	public void nowPlayingStripShowsThePlayingRingtoneUntilItsStopButton() {
		MainActivity main = openMain();
		Device.inFront(main);
		Screen.tap("城市夜色");
		View strip = main.findViewById(R.id.content_layout);
		assertTrue(Device.waitFor(new Visible(strip)));
		assertEquals("城市夜色", main.titleButton.getText().toString());
		Screen.tap("停止");
		Device.advance(2000);
		assertEquals(View.GONE, strip.getVisibility());
	}

	/**
	 * Visibility check wrapped as a Callable, the condition type that Device.waitFor takes.
	 */
	private static final class Visible implements java.util.concurrent.Callable<Boolean> {
		private final View view;

		Visible(View view) {
			this.view = view;
		}

		public Boolean call() {
			return view.getVisibility() == View.VISIBLE;
		}
	}

	@Test
	public void settingsPopupTogglesContinuousPlayClearsCacheAsksFeedbackAndOpensAbout() throws Exception {
		Application app = Device.start();
		// Fetches page 1 of the newest pop list; the first tone is marked favourite and the second
		// downloaded, and both are then stored with a cache file each.
		Ringtone[] tones = APIServiceTest.list(app, "pop", "newest", 1).ringtones;
		tones[0].isFavorite = 1;
		tones[1].isDownload = 1;
		File kept = cached(app, tones[0]);
		File dropped = cached(app, tones[1]);
		MainActivity main = Screen.open(MainActivity.class, new Intent());
		assertTrue(Screen.waitFor("城市夜色"));
		// Recording the starting value lets the toggle check work whatever the default is.
		boolean continuous = main.isContinuous;
		Screen.tap("设置");
		Screen.tap("连续播放");
		// The toggle writes the inverted value under DATAKEY_CONTINUOUS in pref_setting; the
		// default true only matters if the key is absent.
		assertEquals(!continuous, main.getSharedPreferences("pref_setting", 0).getBoolean("DATAKEY_CONTINUOUS", true));

		// Seeds one mark so clearing the cache has something to empty in soundsMarkPrefs.
		main.soundsMarkPrefs.edit().putBoolean("rt1001", true).commit();
		Screen.tap("设置");
		Screen.tap("清除缓存");
		Screen.tap("确定");
		assertTrue(Device.waitFor(new ToastShown("缓存已清除")));
		assertTrue(main.soundsMarkPrefs.getAll().isEmpty());
		// the favourite's row and cache file stay, the other's go
		assertTrue(kept.exists());
		assertFalse(dropped.exists());
		// Exactly one row may remain: moveToNext succeeds once, with the favourite's track_id, and
		// then fails.
		Cursor rows = app.getContentResolver().query(Ringtone.CONTENT_URI, new String[] { "track_id" }, null, null, null);
		assertTrue(rows.moveToNext());
		assertEquals(tones[0].track_id, rows.getString(0));
		assertFalse(rows.moveToNext());
		rows.close();

		Screen.tap("设置");
		Screen.tap("意见反馈");
		assertTrue(Screen.shows("发送"));
		Screen.tap("取消");

		Screen.tap("设置");
		Screen.tap("关于");
		AboutActivity_ about = (AboutActivity_) Screen.follow();
		assertEquals("每日铃声1.0", about.versionText.getText().toString());
	}

	/** A stored row with its file in the cache. */
	private static File cached(Application app, Ringtone ringtone) throws Exception {
		// Stores the row through RingtoneUtils.insertOrUpdate, then creates an empty file at its
		// cache path after making the parent directories; createNewFile returns false for an
		// existing file, which fails the test.
		RingtoneUtils.insertOrUpdate(app, Ringtone.CONTENT_URI, ringtone);
		File file = new File(ringtone.getCacheRingPath(app));
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		return file;
	}

	@Test
	public void backClosesTheDrawerThenAsksThenExits() throws InterruptedException {
		MainActivity main = openMain();
		// Opens the drawer without animation so that the first back press has a drawer to close.
		main.menuDrawer.openMenu(false);
		main.onBackPressed();
		Device.advance(1000);
		assertFalse(main.menuDrawer.isMenuVisible());
		SecurityManager before = System.getSecurityManager();
		// With NoExit installed, an exit call in the app surfaces as a SecurityException, "exit 0"
		// for status 0, instead of stopping the JVM; the earlier manager is restored in finally.
		System.setSecurityManager(new Device.NoExit());
		try {
			main.onBackPressed();
			assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
			// a second press after the 3 s window only asks again
			Thread.sleep(3100);
			// Clearing toasts makes the next check see the second press's toast rather than the
			// first one's.
			ShadowToast.reset();
			main.onBackPressed();
			assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			// A third press inside the window exits; reaching fail means no exit happened.
			main.onBackPressed();
			org.junit.Assert.fail("no exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// After the exit call the activity must also be finishing.
		assertTrue(main.isFinishing());
	}

	/**
	 * Condition that holds once the latest toast's text equals the given text; it is
	 * package-private so ScreensTest can reuse it.
	 */
	static final class ToastShown implements java.util.concurrent.Callable<Boolean> {
		private final String text;

		ToastShown(String text) {
			this.text = text;
		}

		public Boolean call() {
			return text.equals(ShadowToast.getTextOfLatestToast());
		}
	}
}
