/*
 * Shows one ringtone collection passed in the intent and lists its ringtones in a fragment that
 * requests them from the service by the collection's slug. The action bar shows the collection
 * name and offers a share action. initBanner builds a list header from the banner image and
 * description. Pause and resume report page analytics and tell the playback manager which screen
 * is current.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.AppUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.data.Collection;
import com.bralevex.ringtonedaily.fragment.FragmentFactory;
import com.bralevex.ringtonedaily.fragment.PullRefreshFragment;
import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.PlaybackManager;

public class CollectionActivity extends ActionBarActivity {
	private TextView descriptionView;
	private ImageView bannerView;
	private Collection collection;
	private RelativeLayout bannerLayout;
	private PullRefreshFragment collectionFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The collection extra is required, since its slug and name are read straight away.
		collection = (Collection) getIntent().getSerializableExtra("collection");
		collectionFragment = (PullRefreshFragment) FragmentFactory.createFragment(7);
		// These parameters turn off pull-to-refresh, request data on each resume, and pass the
		// collection command with the slug as its argument.
		ContentValues values = new ContentValues();
		values.put("KEY_ENABLE_LIST_PULL2REFRESH", false);
		values.put("KEY_INDIC_TYPE", "collection");
		values.put("key_service_cmd", "cmd_collection_ringtone");
		values.put("KEY_REQUEST_ONRESUME", true);
		values.put("key_service_arg1", collection.slug);

		collectionFragment.putParams(values);
		getSupportFragmentManager().beginTransaction().add(R.id.collection_layout, collectionFragment, "collection").commit();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(collection.name);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();

		menuInflater.inflate(R.menu.collection, menu);
		// Returning true lets the inflated share item appear.
		return true;
	}

	final void initBanner() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);

		bannerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_collection_banner, null);

		descriptionView = (TextView) bannerLayout.findViewById(R.id.description);
		bannerView = (ImageView) bannerLayout.findViewById(R.id.collection_banner);

		// The banner height is two fifths of the screen width, so 1080 pixels wide gives 432 tall;
		// AbsListView params let it sit as a list header.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(dm.widthPixels, ((dm.widthPixels * 2) / 5));
		bannerLayout.setLayoutParams(lp);

		ImageLoaderHelper.displayImage(collection.banner, bannerView);
		// Two tabs indent the first line of the description.
		descriptionView.setText("\t\t" + collection.description);
		collectionFragment.setHeaderView(bannerLayout);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.share:
			AppUtils.reportEvent(CollectionActivity.this, "CLICK_SHARE_COLLECTION");
			// The share SDK is initialised on each share tap, just before the cached icon path and
			// the link are handed to shareRingtone.
			ShareSDK.initSDK(this);
			String path = ImageLoaderHelper.getCachedPath(collection.icon);
			// The slug is URL-encoded both inside the link and as the id passed to shareRingtone.
			String url = String.format("http://ringtones.example/en-US/firefox/collection/%s/play", Uri.encode(collection.slug));
			RingtoneUtils.shareRingtone(this, url, null, Uri.encode(collection.slug), collection.name, path, 2);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("DATA", "CollectionActivity--onPause...");
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		// Both pause and resume record this class with the playback manager.
		PlaybackManager.getInstance(this).setPauseClass(getClass());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
		PlaybackManager.getInstance(this).setPauseClass(getClass());
	}

}
