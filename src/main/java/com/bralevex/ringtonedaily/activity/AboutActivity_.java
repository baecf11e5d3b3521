/*
 * Shows the about screen with the version text. Once activity_about is the content view,
 * onViewChanged binds the version text view, turns on the action bar's up arrow and title, and
 * fills the text from the app name and package info. onCreate makes this instance's notifier
 * current only while super.onCreate runs, so the listener registers on it; it then restores the
 * previous notifier and sets the layout. Each setContentView overload fires onViewChanged.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.log.RingtoneUtils;

public final class AboutActivity_ extends BaseActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews provider) {
        AboutActivity_.this.versionText = ((TextView) provider.findViewById(R.id.about_version_text));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.about_title);
        PackageInfo info = RingtoneUtils.getPackageInfo(this);
        String appName = getString(R.string.app_name);
        // When getPackageInfo returns null, only the app name is shown, so the screen still has
        // text without version data.
        String versionString = info != null ? appName + info.versionName : appName;
        AboutActivity_.this.versionText.setText(versionString);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back right after super.onCreate limits the swap to this
        // activity's own creation step.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_about);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the framework does not call onBackPressed itself, so a first,
        // non-repeated back press is sent to it here. The event still goes on to super either way.
        if (((SdkVersionHelper.getSdkInt()) < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
