/*
 * Loads the next page when the list reports its last item visible. It sets the footer mode from
 * hasMoreData and the footer state to 2, then sends a nocache request for pageIndex with the
 * current timestamp. The request is sent whether or not another request is already running.
 */
package com.bralevex.ringtonedaily.fragment;

import com.bralevex.ringtonedaily.widget.pulltorefresh.internal.OnLastItemVisibleListener;

final class LoadMoreListener implements OnLastItemVisibleListener {
    private MainContentFragment fragment;

    LoadMoreListener(MainContentFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onLastItemVisible() {
        fragment.pullToRefreshListView.setFooterMode(
                fragment.ringtonesData.hasMoreData(), 1);
        fragment.isRefreshing = true;
        fragment.pullToRefreshListView.setFooterState(2);
        fragment.requestParams.put("KEY_PAGE_INDEX", Integer
                .valueOf(fragment.pageIndex));
        fragment.requestParams.put("KEY_CACHE", "nocache");
        fragment.requestParams.put("KEY_TIMESTAMP",
                fragment.ringtonesData.getStrTimestamp());
        fragment.loadData(fragment.requestParams);
    }

}
