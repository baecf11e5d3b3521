/*
 * Sets up the favorites screen. After activity_favorite is set, it binds the tab indicator and the
 * view pager into inherited fields, then calls setupPager. onCreate makes this instance's notifier
 * current only while super.onCreate runs, so the listener registers with it; it then restores the
 * previous notifier and sets the layout. Each setContentView overload notifies, so any new content
 * view is rebound.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.widget.pageindicator.TabPageIndicator;

/**
 * Favorites screen that binds the tab indicator and the pager, then runs setupPager.
 */
public final class FavoriteActivity_ extends RingtoneTabActivity implements HasViews, OnViewChangedListener {
    /**
     * Owned by this activity. Its listener is registered during onCreate and fired by the
     * setContentView overloads.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews provider) {
        // Both lookups are cast to concrete types. If the layout held other view types at these
        // ids, the cast would throw before setupPager ran.
        FavoriteActivity_.this.tabIndicator = ((TabPageIndicator) provider.findViewById(R.id.favorite_tab_indicator));
        FavoriteActivity_.this.viewPager = ((ViewPager) provider.findViewById(R.id.favorite_viewpager));
        // setupPager runs after tabIndicator and viewPager are assigned.
        FavoriteActivity_.this.setupPager();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier right after super.onCreate keeps this activity's
        // notifier current only during its own creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound and setupPager runs from this call.
        setContentView(R.layout.activity_favorite);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the framework does not call onBackPressed, so a first,
        // non-repeated back press is routed to it. super still handles the key.
        if (((SdkVersionHelper.getSdkInt()) < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so binding and setupPager follow any layout change.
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
