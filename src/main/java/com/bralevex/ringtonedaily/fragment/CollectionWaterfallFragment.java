/*
 * Binds the collection screen's views after the parent fragment's lifecycle runs. onCreate
 * registers this fragment as the listener of its own notifier. onCreateView keeps the parent's
 * view or inflates fragment_collection_grid into rootView. onViewCreated then fires the notifier,
 * which calls onViewChanged to look up the empty view and the MultiColumnListView and then run
 * initViews. Those lookups go through findViewById on rootView, so onCreateView must have run
 * first.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.widget.pinboard.MultiColumnListView;

public final class CollectionWaterfallFragment extends CollectionFragment
		implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
	private View rootView;

	private final org.androidannotations.api.view.OnViewChangedNotifier fragmentHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent's view wins; the layout is inflated only when the parent returns null.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_collection_grid, container, false);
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
		emptyView = source.findViewById(R.id.empty_view);

		collectionGrid = (MultiColumnListView) source
				.findViewById(R.id.collection_grid);
		initViews();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier makes fragmentHelper the current notifier, so the registration below
		// goes to it; the previous notifier is put back after super.onCreate returns.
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
		// Answers null before onCreateView has set rootView.
		return rootView == null ? null : rootView.findViewById(resId);
	}
}
