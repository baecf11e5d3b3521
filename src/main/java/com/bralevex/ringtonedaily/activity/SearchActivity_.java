/*
 * Wires SearchActivity to its layout through the AndroidAnnotations notifier. onCreate swaps in
 * lifecycleDelegate while super.onCreate runs and registers this class there, and then
 * setContentView triggers onViewChanged. Because every setContentView overload notifies
 * lifecycleDelegate, each content change rebinds the fields and runs init again.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds SearchActivity's views and click handlers, then calls init.
 */
public final class SearchActivity_ extends SearchActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier lifecycleDelegate = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews container) {
        titleText = (TextView) container.findViewById(2131230823);
        hotwordsGrid = (GridView) container.findViewById(2131230895);
        searchButton = (ImageButton) container.findViewById(2131230891);
        loadingView = container.findViewById(2131230851);
        hotwordsContainer = (LinearLayout) container.findViewById(2131230929);
        hintView = (TextView) container.findViewById(2131230930);
        searchInput = (EditText) container.findViewById(2131230893);
        emptyView = container.findViewById(2131230852);
        backButton = (ImageButton) container.findViewById(2131230892);
        // The back and search buttons are looked up again as plain Views, so a missing id skips
        // the listener instead of failing.
        View backView = container.findViewById(2131230892);
        if (backView != null) {
            backView.setOnClickListener(new BackClickListener(this));
        }
        View searchView = container.findViewById(2131230891);
        if (searchView != null) {
            searchView.setOnClickListener(new SearchClickListener(this));
        }
        // init runs only after every field is assigned and both listeners are set.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be restored once super.onCreate returns, which
        // keeps registrations made during this onCreate in lifecycleDelegate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleDelegate);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here is what first calls onViewChanged, after super.onCreate has
        // finished.
        setContentView(2130903073);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, key code 4 with no repeat calls onBackPressed, and the event still
        // reaches the superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == 4 && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        lifecycleDelegate.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleDelegate.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleDelegate.notifyViewChanged((HasViews) this);
    }
}
