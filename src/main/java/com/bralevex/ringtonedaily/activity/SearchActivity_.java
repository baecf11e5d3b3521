/*
 * Wires SearchActivity to the activity_search layout through AndroidAnnotations' view-changed
 * notifier. onCreate registers this activity on a private notifier only while super.onCreate runs,
 * restores the previous notifier, and then sets the content view. Each setContentView variant
 * fires onViewChanged, which assigns the fields, attaches the two click listeners and calls init.
 * Because of that order, init may rely on every field bound here.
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

import com.bralevex.ringtonedaily.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds SearchActivity's views and click handlers, then calls init.
 */
public final class SearchActivity_ extends SearchActivity implements HasViews, OnViewChangedListener {

    /**
     * Installed as the current notifier only while super.onCreate runs, and notified by each
     * setContentView override.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews container) {
        titleText = (TextView) container.findViewById(R.id.title);
        hotwordsGrid = (GridView) container.findViewById(R.id.category_grid);
        searchButton = (ImageButton) container.findViewById(R.id.btn_search);
        loadingView = container.findViewById(R.id.loading);
        hotwordsContainer = (LinearLayout) container.findViewById(R.id.title_bar);
        hintView = (TextView) container.findViewById(R.id.more);
        searchInput = (EditText) container.findViewById(R.id.edit_search);
        emptyView = container.findViewById(R.id.retry);
        // btn_clear fills backButton, and the lookup below gets the same id again to attach
        // BackClickListener.
        backButton = (ImageButton) container.findViewById(R.id.btn_clear);
        View backView = container.findViewById(R.id.btn_clear);
        // The id may be missing from the layout. The listener is then skipped without error.
        if (backView != null) {
            backView.setOnClickListener(new BackClickListener(this));
        }
        // Same id as searchButton above; SearchClickListener goes on that view.
        View searchView = container.findViewById(R.id.btn_search);
        if (searchView != null) {
            searchView.setOnClickListener(new SearchClickListener(this));
        }
        // Runs after every field above is set, and again after any later setContentView.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_search);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 a first back press is routed to onBackPressed by hand, and the key
        // still goes on to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each setContentView variant notifies, so the fields are rebound and init runs again.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
