/*
 * Shows one app's details, fetched by its slug from the API service, and keeps the app's download
 * ids in shared preferences. onCreate reads the intent extras and screen height. onResume sends
 * the detail request, and AppDetailHandler fills the views from the reply. showState switches
 * among the loading, error and content panels. The static helpers keep the download ids as a
 * semicolon-joined string under one preference key; DownloadClickListener appends to it, and
 * AppDetailHandler reads and prunes it.
 */
package com.bralevex.ringtonedaily.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.APIManager;

public class AppDetailActivity extends ActionBarActivity {

	DownloadManager downloadManager;
	LinearLayout contentLayout;
	ImageView progressView;
	ViewGroup messageLayout;
	/**
	 * screenHeight sizes the gallery thumbnails. downloadState is 0 while a download may start, 1
	 * once one has started, and 2 when the installed version is current.
	 */
	int screenHeight, downloadState;

	protected TextView nameView, descriptionView, commentsView, infoView, actionView;
	protected ImageView iconView;
	protected RatingBar ratingBar;
	protected Gallery thumbnailGallery;

	private Handler detailHandler = new AppDetailHandler(this);
	private String appSlug;

	/**
	 * Returns null when the package is not installed, because the lookup error is swallowed;
	 * AppDetailHandler treats null as the free-download case.
	 */
	PackageInfo findPackageInfo(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
		}

		return packageInfo;
	}

	/**
	 * 1 shows only the progress view, 2 only the message panel and 3 only the content; any other
	 * value leaves visibility unchanged.
	 */
	void showState(int stateType) {
		switch (stateType) {
		case 1:
			messageLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			break;
		case 2:
			// The error text depends on connectivity: with a network the reply is reported as
			// invalid, and without one the missing network is reported.
			if (RingtoneUtils.isNetworkConnected(this))
				((TextView) messageLayout.findViewById(R.id.msg_text)).setText(R.string.invalid_response);
			else
				((TextView) messageLayout.findViewById(R.id.msg_text)).setText(R.string.no_network);
			messageLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			break;
		case 3:
			messageLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			break;
		}
	}

	public static void removeDownloadId(Context context, long id) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		String storedIds = preferences.getString("RingtoneDaily:downloadId", "");

		if (!TextUtils.isEmpty(storedIds)) {
			// match whole entries so that other ids containing the same digits are kept
			StringBuilder remaining = new StringBuilder();
			for (String entry : storedIds.split(";")) {
				if (!TextUtils.isEmpty(entry) && !entry.equals(String.valueOf(id))) {
					if (remaining.length() > 0)
						remaining.append(";");
					remaining.append(entry);
				}
			}
			// For example, "12;123;5" with id 12 becomes "123;5", and empty entries are dropped
			// too; an empty stored value skips the loop and is written back empty.
			storedIds = remaining.toString();
		}

		Logger.debug("DATA", "removeDownloadId id: " + id + " ids: " + storedIds);
		preferences.edit().putString("RingtoneDaily:downloadId", storedIds).commit();
	}

	public static long[] decodeDownloadIds(Context context) {
		long[] ids = {};

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		String storedIds = preferences.getString("RingtoneDaily:downloadId", "");
		// Collapses doubled separators first. Any entry that still fails to parse, such as an
		// empty one, becomes -1 instead of aborting, so "3;;7" gives [3, 7] and an empty
		// preference gives an empty array.
		storedIds = storedIds.replace(";;", ";");
		Logger.debug("DATA", "decodeDownloadIds: " + storedIds);
		if (!TextUtils.isEmpty(storedIds)) {
			String[] array = storedIds.split(";");
			ids = new long[array.length];

			for (int i = 0; i < array.length; i++) {
				try {
					ids[i] = Long.valueOf(array[i]);
				} catch (Exception e) {
					ids[i] = -1;
				}

			}
		}

		return ids;
	}

	protected final void initViews() {

		// A maximum of 50 pairs with AppDetailHandler setting the progress to the rating times
		// ten, so a rating of 4.5 fills 45 of 50.
		ratingBar.setMax(50);
		showState(1);
		
		messageLayout.findViewById(R.id.retry_btn).setOnClickListener(new AppDetailRetryListener(this));

		// Starts in the downloadable state until the detail reply decides otherwise.
		downloadState = 0;

	}

	protected void loadDetail() {
		// The reply goes to detailHandler: what 0 carries the AppDetail and what 1 signals
		// failure.
		APIManager.getInstance(this).execute("cmd_app_detail", appSlug, null, detailHandler);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra("category");
		// The title falls back to a fixed label when the intent has no category extra.
		if (TextUtils.isEmpty(title))
			getSupportActionBar().setTitle("精品推荐");
		else
			getSupportActionBar().setTitle(title);

		appSlug = getIntent().getStringExtra("slug");

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Kept for ThumbnailLoadListener, which makes each thumbnail a third of this height.
		screenHeight = dm.heightPixels;

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(AppDetailActivity.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(AppDetailActivity.class.getSimpleName());
		// Reloading on every resume re-checks the installed version and the download status after
		// the user comes back to this screen.
		loadDetail();
	}
}
