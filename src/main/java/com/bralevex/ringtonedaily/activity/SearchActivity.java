/*
 * Search screen with two modes: mode 1 shows a grid of hot search words, and mode 2 shows a result
 * list fragment. init wires the listeners, requests the hotwords and adds the result fragment. The
 * hotword response reaches SearchHandler, which fills the grid or shows the empty state. search
 * hides the keyboard, resets the fragment, gives it the keyword, forces a refresh and switches to
 * mode 2. Back, home and the back button all return to mode 1.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.app.AppUtils;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.fragment.FragmentFactory;
import com.bralevex.ringtonedaily.fragment.PullRefreshFragment;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.service.PlaybackManager;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

public class SearchActivity extends ActionBarActivity {

	/**
	 * Receives the hotword request's result; it must be set before loadHotwords runs.
	 */
	private SearchHandler handler;

	private String keyword;
	/**
	 * 1 means the hotword view and 2 means the result view; onBackPressed checks for 2.
	 */
	private int searchMode = 1;

	private PullRefreshFragment ringtoneFragment;

	View loadingView;

	View emptyView;

	LinearLayout hotwordsContainer;

	TextView hintView;

	ImageButton searchButton;

	ImageButton backButton;

	EditText searchInput;

	GridView hotwordsGrid;

	TextView titleText;

	HotwordsAdapter hotwordsAdapter;

	/**
	 * 根据关键字搜索铃声
	 * 
	 * @param keyword
	 */
	void search(final String keyword) {
		AppUtils.reportEvent(this, "CLICK_SEARCH_RINGTONE");

		// peekDecorView can return null before the window has a decor view, so the keyboard is
		// hidden only when there is one.
		final View view = getWindow().peekDecorView();
		if (view != null) {
			final InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		this.keyword = keyword;
		// The order matters: the list is cleared and the new key is stored before the uncached
		// refresh, so old rows and the old keyword are not used.
		ringtoneFragment.resetList();
		ringtoneFragment.putParam("KEY_SEARCH_KEY", this.keyword);
		ringtoneFragment.forceRefresh("nocache");
		setSearchMode(true);
	}

	/**
	 * 结果为空时的状态提示
	 */
	void showEmptyState(final boolean empty) {
		if (empty) {
			loadingView.setVisibility(View.GONE);
			hotwordsGrid.setVisibility(View.GONE);
			// The empty text depends on connectivity: a search-empty message when online and a
			// network message when offline.
			if (RingtoneUtils.isNetworkConnected(this))
				((TextView) emptyView.findViewById(R.id.empty_text))
						.setText(R.string.search_empty_result_title);
			else
				((TextView) emptyView.findViewById(R.id.empty_text))
						.setText(R.string.search_empty_result_net_title);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			hotwordsGrid.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置搜索模式
	 * 
	 * @param showResults
	 */
	private void setSearchMode(final boolean showResults) {
		if (showResults) {
			searchMode = 2;
			emptyView.setVisibility(View.GONE);
			hotwordsContainer.setVisibility(View.GONE);
			hotwordsGrid.setVisibility(View.GONE);
			findViewById(R.id.search_result_list).setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
		} else {
			searchMode = 1;
			hotwordsContainer.setVisibility(View.VISIBLE);
			// This reduces to "adapter exists and has words". A null adapter (hotwords not loaded)
			// or an empty one shows the empty state instead.
			if (hotwordsAdapter != null
					&& (hotwordsAdapter == null || hotwordsAdapter.getCount() != 0))
				showEmptyState(false);
			else
				showEmptyState(true);

			findViewById(R.id.search_result_list).setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载热搜词
	 */
	final void loadHotwords() {
		// The result is posted to handler; SearchHandler treats message 0 as the hotword list and
		// 1 as failure.
		APIManager.getInstance(this).execute(
				"cmd_hotwords_list",
				"http://service.example/en-US/firefox/api/1.5/ringtone/hotwords", null, handler);
	}

	/**
	 * 点击进入搜索模式
	 */
	final void submitSearch() {
		final String query = searchInput.getText().toString().trim();
		// A blank or whitespace-only query, such as "  ", only clears the box and does not search.
		if (TextUtils.isEmpty(query))
			searchInput.setText("");
		else
			search(query);
	}

	final void init() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.search_ui_menu_text);
		// Created before loadHotwords so the request has a handler to reply to.
		handler = new SearchHandler(this);
		emptyView.findViewById(R.id.search_hot_words_retry_text)
				.setOnClickListener(new RetryClickListener(this));

		loadHotwords();

		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(
				this));

		hotwordsGrid.setOnItemClickListener(new HotwordClickListener(this));

		// setSearchMode(false) shows the empty state here because no adapter exists yet. The next
		// two calls undo that and show the loading view until the hotwords arrive.
		setSearchMode(false);
		showEmptyState(false);
		loadingView.setVisibility(View.VISIBLE);

		ringtoneFragment = (PullRefreshFragment) FragmentFactory
				.createFragment(4);
		final ContentValues args = new ContentValues();
		args.put("KEY_ENABLE_LIST_PULL2REFRESH", Boolean.valueOf(false));
		args.put("KEY_REQUEST_ONRESUME", Boolean.valueOf(false));
		// The indicator type is looked up under the "N_Search" key and cast to String.
		args.put("KEY_INDIC_TYPE", (String) FragmentFactory.tabKeywords.get("N_Search"));
		args.put("key_service_cmd", "cmd_ringtone_list");

		ringtoneFragment.putParams(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.search_result_list, ringtoneFragment).commit();

		hintView.setVisibility(View.GONE);
		titleText.setText(getText(R.string.search_hint));
	}

	final void exitSearchMode() {
		setSearchMode(false);
		searchInput.setText("");
	}

	final void onSearchButtonClick() {
		submitSearch();
	}

	@Override
	public void onBackPressed() {
		// In results mode, back returns to the hotwords instead of closing the screen.
		if (searchMode == 2)
			exitSearchMode();
		else
			super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action-bar home button behaves like the back key.
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);

		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());

		// Both onPause and onResume pass this class to PlaybackManager.
		PlaybackManager.getInstance(this).setPauseClass(getClass());
	}

	@Override
	public void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);

		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());

		PlaybackManager.getInstance(this).setPauseClass(getClass());
	}
}
