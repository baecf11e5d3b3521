/*
 * Lists more ringtone collections. onCreate creates the handler, an empty list and the adapter.
 * initViews needs listView and emptyView already bound; it wires the retry button and item clicks,
 * then starts the request. The request goes through APIManager with CollectionListHandler, which
 * fills the adapter on success or switches to the error state.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.service.PlaybackManager;
import com.bralevex.ringtonedaily.widget.pinboard.MultiColumnListView;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends ActionBarActivity {
	private CollectionListHandler collectionHandler;
	MultiColumnListView listView;
	View emptyView;
	List collections;
	CollectionAdapter adapter;

	/**
	 * State 1 shows the list and hides the error panel. State 2 hides the list and shows the error
	 * panel. Any other value changes nothing.
	 */
	void updateState(int state) {
		switch (state) {
		case 1:
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			break;
		case 2:
			listView.setVisibility(View.GONE);
			// With a network connection the failure is reported as a bad response; without one, as
			// no network.
			if (RingtoneUtils.isNetworkConnected(this)) {
				((TextView) emptyView.findViewById(R.id.msg_text)).setText(R.string.invalid_response);
			} else {
				((TextView) emptyView.findViewById(R.id.msg_text)).setText(R.string.no_network);
			}
			emptyView.setVisibility(View.VISIBLE);

			break;
		}
	}

	final void loadCollections() {
		// The result comes back as a message on collectionHandler.
		APIManager.getInstance(this).execute("cmd_more_collections_list", "", null, collectionHandler);
	}

	final void initViews() {
		emptyView.findViewById(R.id.retry_btn).setOnClickListener(new CollectionRetryListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CollectionClickListener(this));
		// The list is shown before the load, so it appears empty until the handler fills it.
		updateState(1);
		loadCollections();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.more_collections);
		collectionHandler = new CollectionListHandler(this);
		// The adapter starts on this empty list; the handler replaces it on success.
		collections = new ArrayList();
		adapter = new CollectionAdapter(this, collections);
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
		MobclickAgent.onPageEnd(getClass().getSimpleName());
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
