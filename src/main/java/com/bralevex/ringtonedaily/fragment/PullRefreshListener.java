/*
 * Handles pull-to-refresh and forced refreshes by restarting at page 1 with the given cache
 * option.
 */
package com.bralevex.ringtonedaily.fragment;

import com.bralevex.ringtonedaily.data.Ringtone;
import com.bralevex.ringtonedaily.widget.pulltorefresh.OnRefreshListener;

final class PullRefreshListener implements OnRefreshListener {
    private MainContentFragment fragment;

    PullRefreshListener(MainContentFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onRefresh(String cache) {
        // Set before the request so that forceRefresh and the scroll listener hold off until it is
        // cleared.
        fragment.isRefreshing = true;

        fragment.pageIndex = 1;

        // A ringtone left paused is set back to STATE_INIT before the list reloads.
        if (fragment.playingRingtone != null) {
            if (fragment.playingRingtone._state == Ringtone.STATE_PAUSE) {
                fragment.playingRingtone._state = Ringtone.STATE_INIT;
            }
        }

        fragment.requestParams.put("KEY_PAGE_INDEX", Integer
                .valueOf(fragment.pageIndex));
        // cache is passed through unchanged, e.g. "nocache" from onLoadFirst.
        fragment.requestParams.put("KEY_CACHE", cache);
        if (!"1".equals("" + fragment.pageIndex)) {
            fragment.requestParams.put("KEY_TIMESTAMP",
                    fragment.ringtonesData.getStrTimestamp());
        }
        fragment.loadData(fragment.requestParams);
    }

}
