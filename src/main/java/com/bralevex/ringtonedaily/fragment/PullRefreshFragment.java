package com.bralevex.ringtonedaily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.widget.pulltorefresh.PullToRefreshListView;

/**
 * Binds the pull-to-refresh layout to the views of MainContentFragment. Lookups go through
 * findViewById below, so they only work after onCreateView has stored rootView.
 */
public final class PullRefreshFragment extends MainContentFragment
		implements b.a.a.a.a_2, b.a.a.a.b_2 {
	private View rootView;

	private final b.a.a.a.c fragmentHelper = new b.a.a.a.c();

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to this fragment's own layout only when the superclass supplied no view.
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
		// Runs after rootView is set, so lookups through findViewById resolve inside the inflated
		// layout.
		fragmentHelper.a((b.a.a.a.a_2) this);
	}

	/* (non-Javadoc)
	 * @see b.a.a.a.b_2#a(b.a.a.a.a_2)
	 */
	@Override
	public void a(b.a.a.a.a_2 source) {
		// All three fields must be assigned before initView runs.
		loadingView = (ImageView) source.findViewById(R.id.loading_view);
		
		listView = (PullToRefreshListView) source
				.findViewById(R.id.pull_refresh_list);
		emptyView = source.findViewById(R.id.empty_view);

		initView();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Whatever this returns is handed back after super.onCreate, so the change covers only the
		// superclass call.
		b.a.a.a.c old = b.a.a.a.c.a(fragmentHelper);
		b.a.a.a.c.a((b.a.a.a.b_2) this);
		super.onCreate(savedInstanceState);
		b.a.a.a.c.a(old);
	}

	/* (non-Javadoc)
	 * @see b.a.a.a.a_2#findViewById(int)
	 */
	@Override
	public View findViewById(int resId) {
		// Returns null before onCreateView, or when the id is not in the layout.
		return rootView == null ? null : rootView.findViewById(resId);
	}
}
