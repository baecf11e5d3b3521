/*
 * Tracks the visible range of the ringtone list and requests the next page when scrolling stops.
 * It loads either because the end has been reached or, with the DATAKEY_PRELOAD setting on (the
 * default is true), because fewer than 30 items remain after the first visible one.
 */
package com.bralevex.ringtonedaily.fragment;

import android.widget.AbsListView;

final class MainContentScrollListener implements AbsListView.OnScrollListener {

    private MainContentFragment fragment;

    MainContentScrollListener(MainContentFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        fragment.firstVisible = firstVisibleItem;
        // One past the last visible position, counting header and footer rows.
        fragment.lastVisibleEnd = (firstVisibleItem + visibleItemCount);

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        // True when the row after all items and headers is visible; for example, 20 items and 2
        // headers give an end of 23. In that case the preload branch below is skipped, even while
        // a request is running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && fragment.lastVisibleEnd == fragment.ringtoneAdapter.getCount() + 1 + fragment.pullToRefreshListView.getRefreshableView().getHeaderViewsCount()) {

            if ((!fragment.isRefreshing) && (fragment.ringtonesData.hasMoreData())) {
                fragment.isRefreshing = true;
                fragment.pullToRefreshListView.setFooterState(2);
                fragment.requestParams.put("KEY_PAGE_INDEX", Integer.valueOf(fragment.pageIndex));
                fragment.requestParams.put("KEY_CACHE", "nocache");
                fragment.requestParams.put("KEY_TIMESTAMP", fragment.ringtonesData.getStrTimestamp());
                fragment.loadData(fragment.requestParams);
            }

        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (fragment.settingsPrefs.getBoolean("DATAKEY_PRELOAD", true)) {

                // For example, 50 items with item 25 first visible leave 25, which is less than
                // 30, so the next page is fetched early.
                if ((fragment.ringtonesData.hasMoreData()) && (!fragment.isRefreshing) && (fragment.ringtoneAdapter.getCount() - fragment.firstVisible < 30)) {

                    fragment.isRefreshing = true;
                    fragment.pullToRefreshListView.setFooterState(2);
                    fragment.requestParams.put("KEY_PAGE_INDEX", Integer.valueOf(fragment.pageIndex));
                    fragment.requestParams.put("KEY_CACHE", "nocache");
                    fragment.requestParams.put("KEY_TIMESTAMP", fragment.ringtonesData.getStrTimestamp());
                    fragment.loadData(fragment.requestParams);
                }
            }
        }

    }

}
