/*
 * Shows a featured-content screen whose data arrives asynchronously. onCreate asks APIManager for
 * the featured list with the cache option, and FeatureHandler passes a what == 0 reply to
 * setAdapter. setAdapter builds a CategoryViewBuilder, switches between the loading, error and
 * content states, and populates featureList. onResume and onPause report the page to MobclickAgent
 * and start or stop the builder's auto-scroll. The view fields are package-private and are filled
 * from outside, as BinderFeatureFragment does before it calls initView.
 */
package com.bralevex.ringtonedaily.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.adapter.CategoryViewBuilder;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import com.bralevex.ringtonedaily.service.APIManager;
import com.bralevex.ringtonedaily.widget.MultiLinearLayout;

public class FeatureFragment extends Fragment {

    /**
     * Replaced on every reply and null until the first one; resumeAdapter and pauseAdapter check
     * for null.
     */
    private CategoryViewBuilder adapter;
    MultiLinearLayout featureList;
    /**
     * Created with the fragment, so the request made in onCreate already has a reply target; the
     * default Handler constructor binds it to the constructing thread's looper.
     */
    private Handler handler = new FeatureHandler(this);
    ImageView loadingIndicator;
    ViewGroup emptyView;
    ViewGroup contentContainer;

    /**
     * This runs from onCreate, before any view exists. A reply with what == 0 reaches setAdapter
     * through handler.
     */
    final void loadFeatureData() {
        Logger.debug("DATA", "requestFeatureData");
        APIManager.getInstance(getActivity()).execute("cmd_featured_list", "cache", null, handler);
    }

    // 1: loading, 2: error message, 3: content
    void showState(int state) {
        // Any state other than 1, 2 or 3 leaves every visibility unchanged.
        switch (state) {
            case 1:
                emptyView.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                // With a connection the no-cache message is shown; without one, the no-network
                // message.
                if (RingtoneUtils.isNetworkConnected(getActivity())) {
                    ((TextView) emptyView.findViewById(R.id.msg_textview)).setText(R.string.RequestNoCache_errorMessage);
                } else {
                    ((TextView) emptyView.findViewById(R.id.msg_textview)).setText(R.string.RequestNoNetwork_errorMessage);
                }
                emptyView.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.GONE);
                break;
            case 3:
                emptyView.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                break;
        }
    }

    final void setAdapter(String data) {
        Logger.debug("DATA", "feature adapter--setAdapter()");
        // The previous builder's pagers and hot words are dropped from the list, so stop them first.
        pauseAdapter();
        adapter = new CategoryViewBuilder(getActivity());
        // A failed parse still populates featureList with the new builder; only the visible state
        // differs.
        if (adapter.parseFeatures(data)) {
            showState(3);
        } else {
            showState(2);
        }
        featureList.populate(adapter);
        resumeAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFeatureData();
    }

    @Override
    public final void setUserVisibleHint(boolean flag) {
        super.setUserVisibleHint(flag);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
        Logger.debug("ACTIVITY", "FeatureFragment onResume...");
        resumeAdapter();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug("ACTIVITY", "FeatureFragment onPause...");
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        pauseAdapter();
    }

    protected final void initView() {
        showState(1);
        // The retry button lives inside emptyView, so emptyView must already be set.
        emptyView.findViewById(R.id.retry_button).setOnClickListener(new FeatureClickListener(this));
    }

    public final void resumeAdapter() {
        if (adapter != null) {
            adapter.startAutoScroll();
        }
    }

    public final void pauseAdapter() {
        if (adapter != null) {
            adapter.stopAutoScroll();
        }
    }

}
