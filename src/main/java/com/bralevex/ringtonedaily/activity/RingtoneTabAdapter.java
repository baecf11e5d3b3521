/*
 * Supplies the fragments for RingtoneTabActivity's pager. Position 0 gets a RingtoneTabFragment.
 * Positions 1 and 2 get PullRefreshFragments configured through ContentValues with the same list
 * command and pull-to-refresh off, differing only in indicator type and key_service_arg1. Each
 * created fragment is also stored in the activity's matching field, which the activity's onPause
 * reads. The count and titles come from the activity's tabTitles array.
 */
package com.bralevex.ringtonedaily.activity;

import android.content.ContentValues;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bralevex.ringtonedaily.fragment.PullRefreshFragment;
import com.bralevex.ringtonedaily.fragment.RingtoneTabFragment;

final class RingtoneTabAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private RingtoneTabActivity activity;

    public RingtoneTabAdapter(RingtoneTabActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(final int position) {
        // Stays null for positions beyond 2; getCount keeps the pager within 0..2 while tabTitles
        // has three entries.
        Fragment fragment = null;
        // Page parameters are handed over through putParams before the fragment is returned.
        final ContentValues values = new ContentValues();
        switch (position) {
        case 0:
            activity.localFragment = new RingtoneTabFragment();
            fragment = activity.localFragment;
            break;
        case 1: // 喜欢
            activity.favoriteFragment = new PullRefreshFragment();
            values.put("KEY_INDIC_TYPE", "favorite");
            values.put("KEY_ENABLE_LIST_PULL2REFRESH", false);
            // Favorites and downloads share cmd_favorite_list and are told apart only by
            // key_service_arg1.
            values.put("key_service_cmd", "cmd_favorite_list");
            values.put("key_service_arg1", "local_type_fav");
            values.put("KEY_REQUEST_ONRESUME", true);
            activity.favoriteFragment.putParams(values);
            fragment = activity.favoriteFragment;
            break;
        case 2: // 本地下载
            activity.downloadedFragment = new PullRefreshFragment();
            values.put("KEY_INDIC_TYPE", "downloaded");
            values.put("KEY_ENABLE_LIST_PULL2REFRESH", false);
            values.put("key_service_cmd", "cmd_favorite_list");
            values.put("key_service_arg1", "local_type_download");
            values.put("KEY_REQUEST_ONRESUME", true);
            activity.downloadedFragment.putParams(values);
            fragment = activity.downloadedFragment;
            break;
        }

        return fragment;
    }

    @Override
    public final int getCount() {
        return activity.tabTitles.length;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        // position indexes tabTitles directly, so it must lie within 0..getCount()-1.
        return activity.getString(activity.tabTitles[position]);
    }

}
