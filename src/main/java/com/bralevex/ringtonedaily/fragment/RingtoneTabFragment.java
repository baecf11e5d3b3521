/*
 * Binds the ringtone tab's list to RingtoneFragment. onCreate registers this fragment with its own
 * notifier. onCreateView keeps the parent's view or inflates fragment_ringtone_tab into rootView.
 * onViewCreated then fires the notifier, which makes onViewChanged find the ringtone_tab_list
 * ListView and call initViews. listView has to be set first because initViews sets the adapter on
 * it.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralevex.ringtonedaily.R;

public final class RingtoneTabFragment extends RingtoneFragment
		implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
	private View rootView;

	private final org.androidannotations.api.view.OnViewChangedNotifier fragmentHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation happens only when the parent returns no view.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_ringtone_tab, container, false);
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
		listView = (ListView) source.findViewById(R.id.ringtone_tab_list);

		initViews();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// fragmentHelper briefly becomes the current notifier so the registration lands on it; the
		// previous notifier is restored after super.onCreate.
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
		// Returns null until onCreateView has stored rootView.
		return rootView == null ? null : rootView.findViewById(resId);
	}
}
