/*
 * Wraps the detail screen. After activity_app_detail is set, it binds eleven views into inherited
 * fields and calls initViews. It also replaces loadDetail so the work is handed to
 * BackgroundExecutor. The queued ActivityLoadTask gets this activity and reaches the inherited
 * loading through the static callSuperLoadDetail, which calls the private superLoadDetail.
 * onCreate scopes this instance's notifier to super.onCreate, and every setContentView overload
 * notifies, so binding repeats for any new content view.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.bralevex.ringtonedaily.R;

/**
 * Detail screen that binds its views and moves the inherited loadDetail onto BackgroundExecutor.
 */
public final class AppDetailActivity_ extends AppDetailActivity implements HasViews, OnViewChangedListener {
    /**
     * This notifier belongs to this instance. onCreate makes it current only during
     * super.onCreate, so this activity's registration lands here.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    // Runs the inherited loadDetail; called from the background task.
    static void callSuperLoadDetail(AppDetailActivity_ activity) {
        // superLoadDetail is private, so code outside this class can reach the inherited loading
        // only through this static, package-visible method.
        activity.superLoadDetail();
    }

    @Override
    public final void onViewChanged(HasViews provider) {
        AppDetailActivity_.this.nameView = ((TextView) provider.findViewById(R.id.app_detail_name));
        AppDetailActivity_.this.messageLayout = ((ViewGroup) provider.findViewById(R.id.collection_more_loading_layout));
        AppDetailActivity_.this.infoView = ((TextView) provider.findViewById(R.id.app_detail_size));
        AppDetailActivity_.this.contentLayout = ((LinearLayout) provider.findViewById(R.id.app_detail_info_layout));
        AppDetailActivity_.this.iconView = ((ImageView) provider.findViewById(R.id.app_detail_icon));
        AppDetailActivity_.this.commentsView = ((TextView) provider.findViewById(R.id.app_detail_author));
        AppDetailActivity_.this.ratingBar = ((RatingBar) provider.findViewById(R.id.app_detail_rating));
        AppDetailActivity_.this.descriptionView = ((TextView) provider.findViewById(R.id.app_detail_description));
        AppDetailActivity_.this.thumbnailGallery = ((Gallery) provider.findViewById(R.id.app_detail_screenshot));
        AppDetailActivity_.this.progressView = ((ImageView) provider.findViewById(R.id.app_detail_back));
        AppDetailActivity_.this.actionView = ((TextView) provider.findViewById(R.id.app_detail_version));
        // initViews runs after every field above is assigned. Called earlier, it would see null
        // views.
        initViews();
    }

    @Override
    public final void loadDetail() {
        // The caller's thread does not do the inherited loading. It queues ActivityLoadTask instead.
        BackgroundExecutor.execute(new ActivityLoadTask(AppDetailActivity_.this, "", 0, ""));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps this activity's notifier from being current after
        // its own creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // onViewChanged, and so initViews, fires from this call.
        setContentView(R.layout.activity_app_detail);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 onBackPressed is not called by the framework, so a first,
        // non-repeated back press is routed to it. super still receives the key.
        if (((SdkVersionHelper.getSdkInt()) < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView lets the lookups in onViewChanged find the new
        // layout's views. Each call rebinds all eleven fields and runs initViews again.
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

    /**
     * super.loadDetail must be reached here. Calling the overridden loadDetail from the task would
     * queue another task each time, without end.
     */
    private void superLoadDetail() {
        super.loadDetail();
    }
}
