package com.bralevex.ringtonedaily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.widget.MultiLinearLayout;

public final class BinderFeatureFragment extends FeatureFragment implements
		a_2, b_2 {

	private final b.a.a.a.c binder = new b.a.a.a.c();

	private View rootView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If the superclass supplies no view, the layout is inflated here.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ringtone_feature, container, false);
		}
		return rootView;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// a(source) looks views up through findViewById, which reads rootView. rootView must
		// therefore already be set.
		binder.a((a_2) this);
	}

	@Override
	public final void a(final a_2 source) {
        featureList = (MultiLinearLayout) source.findViewById(R.id.feature_list);
        loadingIndicator = (ImageView) source.findViewById(R.id.loading_indicator);
        emptyView = (ViewGroup) source.findViewById(R.id.empty_view);
        contentContainer = (ViewGroup) source.findViewById(R.id.content_container);
        initView();

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The previous value is put back after super.onCreate, so the swap covers only that call.
		final c old = c.a(binder);
		c.a((b_2) this);
		super.onCreate(savedInstanceState);
		c.a(old);
	}

	@Override
	public final View findViewById(int id) {
		// Returns null before onCreateView has run.
		return rootView == null ? null : rootView.findViewById(id);
	}

}
