/*
 * Hosts the main screen: a custom action bar, a left drawer listing categories, a tab pager of
 * ringtone fragments and a banner ad container. onCreate wires the views and listeners, loads
 * favorites and playback settings, picks the tab title set from a carrier check and registers the
 * purchase receiver. onResume requests the category list and registers the playback receiver that
 * onPause removes. Helper classes in this package read and write its package-private fields, such
 * as currentIndicators, currentPage, adLoaded, cacheDir and favoriteFilenames, so switchCategory,
 * the pager adapter, the page listener and ClearCacheTask all work on this shared state.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;
import cn.sharesdk.framework.ShareSDK;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.RingtoneDailyApp;
import com.bralevex.ringtonedaily.data.Category;
import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.fragment.FeatureFragment;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.service.PlaybackManager;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;
import com.bralevex.ringtonedaily.widget.pageindicator.TabPageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {

	private ImageView menuButton;
	TextView titleButton;

	private LinearLayout nowPlayingLayout;
	private LinearLayout titleLayout;

	MenuDrawer menuDrawer;
	ListView drawerList;
	CategoryAdapter categoryAdapter;

	TextView emptyText;
	View headerView;
	
	RelativeLayout adContainer;
	private DomobAdView adView;
	private ImageView adCloseButton;
	
	private CategoryListHandler categoryHandler;

	FeedbackAgent feedbackAgent;

	/**
	 * Starts as the app_all string; onCreate also copies that value into RingtoneDailyApp.appTag,
	 * which onResume passes to APIManager.
	 */
	String cateSlug;
	private boolean isPreload;

	SharedPreferences settings;
	SharedPreferences soundsMarkPrefs;
	/**
	 * Built from the app folder plus "cache". ClearCacheTask deletes files in it, except those
	 * named in favoriteFilenames.
	 */
	File cacheDir;

	/**
	 * Holds the store_filename of each favorite row; it is refilled only while cacheDir exists.
	 */
	List favoriteFilenames;
	private List favoriteTrackIds;

	/**
	 * Shared bundle that switchCategory writes the KEY_CATEGORY slug into.
	 */
	Bundle arguments;
	private LayoutInflater inflater;

	/**
	 * Starts at 0, so the first back press always falls outside the 3000 ms window and only shows
	 * the exit toast.
	 */
	private long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		int drawerState = menuDrawer.getDrawerState();
		// An open or opening drawer takes the back press first. Otherwise two presses within 3000
		// ms exit. Example: a press at t=10000 shows the toast and records the time; a press at
		// t=11500 (gap 1500) stops playback and exits; a press at t=14000 instead would toast
		// again.
		if(drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
			menuDrawer.closeMenu();
		} else {
			if(System.currentTimeMillis() - lastBackPressTime > 3000) {
				Toast.makeText(getApplicationContext(), R.string.app_exit_toast, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				Logger.debug("ringtone", "exit application");
				PlaybackManager.getInstance(this).execute("cmd_playback_stop", null, null);
				showNowPlaying(false);
				finish();
				// finish() alone would leave the process running; System.exit ends it after
				// playback has been stopped.
				System.exit(0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Makes the hardware volume keys adjust the music stream, which ringtone previews play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		inflater = getLayoutInflater();
		arguments = new Bundle();
		categoryHandler = new CategoryListHandler(this);

		appTitle = getString(R.string.app_name);
		cateSlug = getString(R.string.app_all);
		RingtoneDailyApp.appTag = cateSlug;
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(this);

		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();

		ShareSDK.initSDK(this);
		PushManager.getInstance();
		Context ctx = this.getApplicationContext();
		// Any failure while starting the push service is swallowed, so onCreate carries on without
		// it.
		try {
			String pkg = ctx.getApplicationContext().getPackageName();
			Intent pushIntent = new Intent(ctx.getApplicationContext(), PushService.class);
			pushIntent.putExtra("action", com.igexin.a.b.a.a);
			pushIntent.putExtra("op_app", pkg);
			ctx.getApplicationContext().startService(pushIntent);
		} catch (Exception e) {
		}

		View actionBarView = inflater.inflate(R.layout.action_bar, null);
		titleButton = (TextView) actionBarView.findViewById(R.id.title_button);
		nowPlayingLayout = (LinearLayout) actionBarView.findViewById(R.id.content_layout);
		titleLayout = (LinearLayout) actionBarView.findViewById(R.id.loading_layout);

		menuButton = (ImageView) actionBarView.findViewById(R.id.menu_button);
		menuButton.setOnClickListener(new MenuButtonClickListener(this));

		titleButton.setOnClickListener(new MainBackToTopListener(this));
		actionBarView.findViewById(R.id.pause).setOnClickListener(new StopPlaybackClickListener(this));

		View homeButton = actionBarView.findViewById(R.id.home_button);
		homeButton.setOnClickListener(new CategoryBackToTopListener(this));

		View favoriteButton = actionBarView.findViewById(R.id.favorite_button);
		favoriteButton.setOnClickListener(new FavoriteTabClickListener(this));

		View searchButton = actionBarView.findViewById(R.id.search_button);
		searchButton.setOnClickListener(new SearchTabClickListener(this));

		View settingsButton = actionBarView.findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(new SettingsTabClickListener(this, settingsButton));

		titleView = (TextView)actionBarView.findViewById(R.id.title);

		titleView.setOnClickListener(new CategoryTitleClickListener(this));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.application_icon);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(actionBarView);
		
		showNowPlaying(false);

		// The drawer wraps the window, so the layout is set through menuDrawer; the findViewById
		// calls for the pager, indicator and ad views further down only succeed after this.
		menuDrawer = MenuDrawer.attach(MainActivity.this, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
		menuDrawer.setContentView(R.layout.activity_main);

		Logger.debug("ringtone", "MainActivity ------------------------ init()---");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		titleView.setText(appTitle);

		View menuView = inflater.inflate(R.layout.menu, null);
		drawerList = (ListView)menuView.findViewById(R.id.menu_list);
		categoryAdapter = new CategoryAdapter(this);
		drawerList.setAdapter(categoryAdapter);
		drawerList.setOnItemClickListener(drawerItemClickListener);
		emptyText = (TextView) menuView.findViewById(R.id.empty_text);
		menuDrawer.setMenuView(menuView);
		menuDrawer.setOnDrawerStateChangeListener(new MenuDrawerListener(this));
		menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		menuDrawer.setOnInterceptMoveEventListener(new DrawerTouchFilter(this));
		// The drawer width scales with the screen. Example: screenWidth 1080 gives 1080 * 0.618 =
		// 667.44, divided by 1.618 is about 412.5, and the int cast gives 412 px.
		menuDrawer.setMenuSize((int) (RingtoneDailyApp.screenWidth * 0.618F / 1.618));

		// Hidden header that the pager adapter attaches to the first polyphonic-set page.
		headerView = LayoutInflater.from(this).inflate(R.layout.item_recommend_header, null);
		headerView.setVisibility(View.GONE);
		headerView.findViewById(R.id.header).setVisibility(View.GONE);

		favoriteFilenames = new ArrayList();
		favoriteTrackIds = new ArrayList();

		settings = getSharedPreferences("pref_setting", MODE_PRIVATE);

		soundsMarkPrefs = getSharedPreferences("SoundsMarkPlay", MODE_PRIVATE);

		String cachePath = android.support.v4.app.AppUtils.getAppFolder(this) + "cache";
		cacheDir = new File(cachePath);

		// Must follow the assignments of settings and cacheDir, because it reads both.
		loadFavoritesAndSettings();

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
		adContainer = (RelativeLayout)findViewById(R.id.ad_container);
		adCloseButton = (ImageView)findViewById(R.id.ad_close_button);

		// polyphonicIndicators and downloadIndicators are static, and the adapter and page
		// listener compare currentIndicators against them to tell which tab set is active.
		isPolyphonic = RingtoneUtils.isChinaMobile(this);
		if (isPolyphonic){
			polyphonicIndicators = getResources().getStringArray(R.array.indicators_cm);
			com.cmsc.cmmusic.init.SdkInit.init(this);
		} else {
			polyphonicIndicators = getResources().getStringArray(R.array.indicators_cu);
		}
		downloadIndicators = getResources().getStringArray(R.array.indicators_downloads);
		// currentIndicators must be set before the adapter is attached, because getCount and
		// getPageTitle read it.
		currentIndicators = polyphonicIndicators;
		pagerAdapter = new RingtonePagerAdapter(this, getSupportFragmentManager());
		Logger.debug("ringtone", "mPager:" + viewPager
				+ "----mPagerAdapter:" + pagerAdapter);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
		// With the limit equal to the tab count, every page stays attached while the user swipes.
		viewPager.setOffscreenPageLimit(currentIndicators.length);


		IntentFilter filter = new IntentFilter();
		filter
				.addAction("com.bralevex.ringtonedaily.buycrbtsetsucceeded");
		filter
				.addAction("com.bralevex.ringtonedaily.buycrbtsucceeded");
		filter.addAction("com.bralevex.ringtonedaily.buycrbtmsg");
		filter.addAction("com.bralevex.ringtonedaily.buycrbtfailed");
		filter.addAction("com.bralevex.ringtonedaily.givesucceeded");
		filter.addAction("com.bralevex.ringtonedaily.givefailed");
		// Unregistered in onDestroy. playStateReceiver is paired separately in onResume and onPause.
		registerReceiver(purchaseReceiver, filter);
		
		// Added at child index 0 so later children of the container, such as the close button,
		// draw above it. The container starts invisible; switchCategory and PageChangeListener
		// make it visible only when adInitialized and adLoaded are both true.
		adView = new DomobAdView(this, "YOUR_DOMOB_PUBLISHER_ID", "YOUR_DOMOB_PLACEMENT_ID", "FLEXIBLE_BANNER");
		adView.setAdEventListener(new MainAdListener(this));
		
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(adLayoutParams);
		adContainer.addView(adView, 0);
		adContainer.setVisibility(View.INVISIBLE);
		adCloseButton.setOnClickListener(new MainAdCloseListener(this));
		
		adInitialized = true;
		adLoaded = false;
		currentPage = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(purchaseReceiver);
		ShareSDK.stopSDK(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		RingtoneUtils.unregisterReceiverSafe(this, playStateReceiver);
		PlaybackManager.getInstance(this).setPauseClass(this.getClass());
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.debug("DATA", "MainActivity--onResume()");
		PlaybackManager.getInstance(this).setPauseClass(this.getClass());
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());

		// The category list reply goes to categoryHandler.
		APIManager.getInstance(this).execute("cmd_cate_list", null, null, categoryHandler);
		APIManager.getInstance(this).setCateSlug(RingtoneDailyApp.appTag);

		RingtoneUtils.registerPlaybackReceiver(this, playStateReceiver);
		showNowPlaying(false);
	}

	/**
	 * Both lists are cleared before the refill, so repeated calls do not duplicate entries. When
	 * cacheDir does not exist, they keep their previous contents. Both settings default to true
	 * when their keys are absent.
	 */
	private void loadFavoritesAndSettings() {
		if (cacheDir.exists()){
			favoriteFilenames.clear();
			favoriteTrackIds.clear();
			String[] selectionArgs = { "1" };
			Cursor cursor = getContentResolver().query(
					Ringtone.CONTENT_URI,
					new String[] { "store_filename", "track_id" },
					"is_favorite=?", selectionArgs, null);
			while (cursor.moveToNext()) {
				favoriteFilenames.add(cursor.getString(cursor
						.getColumnIndex("store_filename")));
				favoriteTrackIds.add(cursor.getString(cursor
						.getColumnIndex("track_id")));
			}
			cursor.close();
		}
		isContinuous = settings.getBoolean("DATAKEY_CONTINUOUS", true);
		Logger.debug("ringtone", "load data isContinuous:" + isContinuous);

		isPreload = settings.getBoolean("DATAKEY_PRELOAD", true);
		Logger.debug("ringtone", "load data isPreload:" + isPreload);
	}

	/**
	 * true shows nowPlayingLayout and hides titleLayout; false does the reverse.
	 */
	void showNowPlaying(boolean show) {
		nowPlayingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		titleLayout.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * The slug passes through the shared arguments bundle. currentIndicators must change before
	 * the two notifyDataSetChanged calls, because the page count and titles are read from
	 * it. The pager then returns to page 0 without animation, and PagerRefreshRunnable runs 500
	 * ms later.
	 */
	void switchCategory(String slug) {
		arguments.putString("KEY_CATEGORY", slug);
		Logger.debug("ringtone", "DiscoveryFragment notifyDataSetChanged-- bundle:" + arguments);
		String category = arguments.getString("KEY_CATEGORY");
		// Only the app_all slug selects the polyphonic tab set. The ad is shown again only when
		// the current page is not a FeatureFragment; any other slug selects the download set and
		// hides the ad.
		if (getString(R.string.app_all).equals(category)) {
			currentIndicators = polyphonicIndicators;
			if (adInitialized && adLoaded && !(pagerAdapter.getItem(currentPage) instanceof FeatureFragment)) {
				adContainer.setVisibility(View.VISIBLE);
			}
		} else {
			currentIndicators = downloadIndicators;
			adContainer.setVisibility(View.INVISIBLE);
		}
		tabIndicator.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		viewPager.setOffscreenPageLimit(currentIndicators.length);
		viewPager.setCurrentItem(0, false);
		new Handler().postDelayed(new PagerRefreshRunnable(this), 500L);
	}

	void showEmptyCategory(boolean empty) {
		drawerList.setVisibility(empty ? View.GONE : View.VISIBLE);
		emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	// Adds or removes the polyphonic category in the drawer list
	void updatePolyphonicCategory() {
		// Does nothing until more than one category is loaded.
		if(categoryAdapter.categories != null && categoryAdapter.categories.size() > 1) {
			// In admin mode the polyphonic category is appended once, when no entry has its slug.
			// Otherwise the first entry with that slug is removed.
			if(android.support.v4.app.AppUtils.isAdminMode(this)) {
				boolean found = false;
				Iterator iterator = categoryAdapter.categories.iterator();
				while(iterator.hasNext()) {
					Category category = (Category) iterator.next();
					if(getString(R.string.app_category_polyphonic).equals(category.slug)) {
						found = true;
						break;
					}
				}
				if(!found) {
					categoryAdapter.categories.add(new Category(getString(R.string.app_category_polyphonic), getString(R.string.app_category_polyphonic)));
					categoryAdapter.notifyDataSetChanged();
				}
			} else {
				Iterator iterator = categoryAdapter.categories.iterator();
				while(iterator.hasNext()) {
					Category category = (Category) iterator.next();
					if(getString(R.string.app_category_polyphonic).equals(category.slug)) {
						// The loop breaks right after the removal, so the iterator is never
						// advanced after the list changes; advancing it would throw
						// ConcurrentModificationException.
						categoryAdapter.categories.remove(category);
						categoryAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	ViewPager viewPager;
	String appTitle;
	TextView titleView;
	TabPageIndicator tabIndicator;
	boolean adLoaded;
	boolean adInitialized;
	int currentPage;

	// Tab
	boolean isPolyphonic;
	static String[] polyphonicIndicators;
	static String[] downloadIndicators;
	String[] currentIndicators;
	
	boolean isContinuous;

	int indicatorIndex = 0;
	RingtonePagerAdapter pagerAdapter;

	private AdapterView.OnItemClickListener drawerItemClickListener = new CategoryClickListener(this);

	private BroadcastReceiver playStateReceiver = new PlayStateReceiver(this);

	private BroadcastReceiver purchaseReceiver = new BuyResultReceiver(this);

	/**
	 * Resets the list of each PullRefreshFragment the adapter holds, including pages not in view.
	 */
	public final void refreshFragments() {
		this.pagerAdapter.refreshFragments();
	}

	/**
	 * Deletes only files at every depth. The directories, including dir itself, are kept.
	 */
	void deleteRecursively(File dir) {
		if (dir != null && dir.isDirectory()) {
			for (File child : dir.listFiles()) {
				if (child.isDirectory()) {
					deleteRecursively(child);
				} else {
					child.delete();
				}
			}
		}
	}

	public final MenuDrawer getMenuDrawer() {
		return this.menuDrawer;
	}

	@Override
	public void onClick(View v) {

	}
}
