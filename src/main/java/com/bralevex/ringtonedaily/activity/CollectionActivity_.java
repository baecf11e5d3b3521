/*
 * Connects the collection screen's setup to its content view. onViewChanged looks up no views; it
 * only calls the inherited initBanner. onCreate makes this instance's notifier current during
 * super.onCreate, so the listener registers on it, then restores the previous notifier and sets
 * activity_collection.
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

/**
 * Runs initBanner once the collection layout is set. No view fields are bound here.
 */
public final class CollectionActivity_ extends CollectionActivity implements HasViews, OnViewChangedListener {
    /**
     * This notifier is owned by this activity. The setContentView overloads fire it, and that is
     * how initBanner gets called.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews provider) {
        CollectionActivity_.this.initBanner();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Once super.onCreate returns, the previous notifier is current again, so later listeners
        // from other objects do not attach to this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // initBanner runs from inside this call, through onViewChanged.
        setContentView(R.layout.activity_collection);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the framework does not call onBackPressed, so a first,
        // non-repeated back press is sent to it here. The key still reaches super.
        if (((SdkVersionHelper.getSdkInt()) < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so initBanner runs again for any new content view.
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
