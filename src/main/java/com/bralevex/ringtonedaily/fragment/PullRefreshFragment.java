/*
 * Binds the pull-to-refresh tab's views once the parent fragment has built its view. onCreate
 * registers this fragment with its own notifier. onCreateView keeps the parent's view or inflates
 * fragment_tab_pull_refresh into rootView. onViewCreated then fires the notifier, so onViewChanged
 * fills loadingView, pullToRefreshListView and errorView and calls initView. Every lookup reads
 * rootView, so the view must exist before the notifier fires.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;

public final class PullRefreshFragment extends MainContentFragment
		implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
	private View rootView;

	private final org.androidannotations.api.view.OnViewChangedNotifier fragmentHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view from the parent takes precedence; inflation is only the fallback when it is null.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tab_pull_refresh, container, false);
		}
		return rootView;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fragmentHelper.notifyViewChanged(this);
	}

	/* (non-Javadoc)
	 * @see org.androidannotations.api.view.OnViewChangedListener#onViewChanged(HasViews)
	 */
	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews source) {
		// errorView is taken from the empty_view id, and all three fields are set before initView
		// runs.
		loadingView = (ImageView) source.findViewById(R.id.loading_view);
		
		pullToRefreshListView = (PullToRefreshListView) source
				.findViewById(R.id.pull_refresh_list);
		errorView = source.findViewById(R.id.empty_view);

		initView();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in fragmentHelper as the current notifier routes the registration to it, and
		// the old notifier is restored once super.onCreate returns.
		org.androidannotations.api.view.OnViewChangedNotifier old = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(fragmentHelper);
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(old);
	}

	/* (non-Javadoc)
	 * @see org.androidannotations.api.view.HasViews#findViewById(int)
	 */
	@Override
	public View findViewById(int resId) {
		// Stays null until onCreateView has run.
		return rootView == null ? null : rootView.findViewById(resId);
	}
}
