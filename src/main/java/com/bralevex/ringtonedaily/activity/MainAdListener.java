/*
 * Reacts to Domob banner ad events for the main activity. Only a returned ad changes anything: it
 * may show adContainer and always sets adLoaded. Failures, overlays, clicks and leaving the app
 * are only logged under the ADS tag. When the SDK asks for a context, it gets the activity.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.Context;
import android.view.View;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.bralevex.ringtonedaily.fragment.FeatureFragment;
import com.bralevex.ringtonedaily.log.Logger;

final class MainAdListener implements DomobAdEventListener {
    private MainActivity activity;
    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDomobAdFailed(DomobAdView domobAdView, DomobAdManager.ErrorCode errorCode) {
        // A failed request is only logged. adContainer visibility and adLoaded keep their earlier
        // values.
        Logger.debug("ADS", "onDomobAdFailed");
    }

    @Override
    public final void onDomobAdReturned(DomobAdView domobAdView) {
        // The container is shown only when ads are initialized and the current page is not a
        // FeatureFragment. adLoaded is set even when it stays hidden.
        if (activity.adInitialized && !(activity.pagerAdapter.getItem(activity.currentPage) instanceof FeatureFragment)) {
            activity.adContainer.setVisibility(View.VISIBLE);
        }
        activity.adLoaded = true;
    }

    @Override
    public final void onDomobAdOverlayPresented(DomobAdView domobAdView) {
        Logger.debug("ADS", "overlayPresented");
    }

    @Override
    public final void onDomobAdOverlayDismissed(DomobAdView domobAdView) {
        Logger.debug("ADS", "Overrided be dismissed");
    }

    @Override
    public final Context onDomobAdRequiresCurrentContext() {
        // The SDK gets the main activity itself as its current Context.
        return activity;
    }

    @Override
    public final void onDomobLeaveApplication(DomobAdView domobAdView) {
        Logger.debug("ADS", "onDomobLeaveApplication");
    }

    @Override
    public final void onDomobAdClicked(DomobAdView domobAdView) {
        Logger.debug("ADS", "onDomobAdClicked");
    }
}
