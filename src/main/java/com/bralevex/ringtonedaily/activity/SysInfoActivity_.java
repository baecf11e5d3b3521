/*
 * Shows a text passed in the SYS_MESSAGE intent extra in the sys_msg view of activity_sysinfo.
 * onCreate registers this activity on a private notifier while super.onCreate runs, then sets the
 * content view. That fires onViewChanged, which binds textView and fills it.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SysInfoActivity_ extends TextActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews container) {
        textView = (TextView) container.findViewById(R.id.sys_msg);
        Intent intent = getIntent();
        // Without an intent or the extra, the view keeps whatever text the layout gives it.
        if (intent != null) {
            String sysMessage = intent.getStringExtra("SYS_MESSAGE");
            if (sysMessage != null) {
                textView.setText(sysMessage);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Registered on the private notifier, so setContentView below reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_sysinfo);
    }

    /**
     * The public findViewById satisfies HasViews by delegating to the activity.
     */
    public View findViewById(int id) { return super.findViewById(id); }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each setContentView variant notifies, so the text is set again after any content change.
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
