/*
 * Binds FeatureFragment's views through the AndroidAnnotations view-change notifier. onCreate
 * registers this fragment on its own notifier while the parent class issues its data request.
 * onCreateView keeps the inflated root, and onViewCreated fires the notifier so that onViewChanged
 * can fill the parent's view fields and call initView.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.widget.MultiLinearLayout;

public final class BinderFeatureFragment extends FeatureFragment implements
		HasViews, OnViewChangedListener {

	/**
	 * Private to this fragment; onCreate makes it the library's current notifier only while this
	 * fragment registers itself.
	 */
	private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

	private View rootView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// FeatureFragment does not override onCreateView, so the base Fragment returns null and
		// the feature layout is inflated here.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ringtone_feature, container, false);
		}
		return rootView;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewChanged looks views up through findViewById, which reads rootView. rootView must
		// therefore already be set.
		binder.notifyViewChanged(this);
	}

	@Override
	public final void onViewChanged(final HasViews source) {
        // All four fields must be set before initView, which calls showState(1) on three of them
        // and reads the retry button from emptyView.
        featureList = (MultiLinearLayout) source.findViewById(R.id.feature_list);
        loadingIndicator = (ImageView) source.findViewById(R.id.loading_indicator);
        emptyView = (ViewGroup) source.findViewById(R.id.empty_view);
        contentContainer = (ViewGroup) source.findViewById(R.id.content_container);
        initView();

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the notifier that was current before; it is put back after
		// super.onCreate so that components built later register on their own notifier.
		final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(binder);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(old);
	}

	@Override
	public final View findViewById(int id) {
		// Every id resolves to null until onCreateView has stored the root.
		return rootView == null ? null : rootView.findViewById(id);
	}

}
