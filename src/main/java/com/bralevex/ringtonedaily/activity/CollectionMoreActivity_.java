/*
 * Sets up the list screen. After activity_collection_more is set, it binds the loading view and
 * the multi-column list into inherited fields and then runs initViews. onCreate makes this
 * instance's notifier current only during super.onCreate so the listener registers there, restores
 * the previous one, then sets the layout. Every setContentView overload notifies, which repeats
 * the binding.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.widget.pinboard.MultiColumnListView;

/**
 * Binds the loading view and the multi-column list, then runs initViews.
 */
public final class CollectionMoreActivity_ extends CollectionListActivity implements HasViews, OnViewChangedListener {
    /**
     * This instance's own notifier. Only the setContentView overloads fire it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews provider) {
        // emptyView is stored as a plain View, so no cast applies. listView is cast, so a
        // collection_more_list of another type would throw ClassCastException here.
        CollectionMoreActivity_.this.emptyView = provider.findViewById(R.id.collection_more_loading_layout);
        CollectionMoreActivity_.this.listView = ((MultiColumnListView) provider.findViewById(R.id.collection_more_list));
        // initViews comes last, so emptyView and listView are already assigned.
        CollectionMoreActivity_.this.initViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // The earlier notifier is current again from here, so the swap covers only super.onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound and initViews runs from this call.
        setContentView(R.layout.activity_collection_more);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 onBackPressed is not invoked by the framework, so a first,
        // non-repeated back press calls it here. super still gets the event.
        if (((SdkVersionHelper.getSdkInt()) < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so rebinding and initViews follow any layout change.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
