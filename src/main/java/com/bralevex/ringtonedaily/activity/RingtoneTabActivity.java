/*
 * Hosts three swipeable tabs of the user's ringtones: local, favorites and downloads, titled from
 * tabTitles. setupPager creates a RingtoneTabAdapter, which builds each tab's fragment and stores
 * it back into the fragment fields here. It then binds the adapter to the view pager and the tab
 * indicator and keeps every page alive. Pause and resume report page visibility to MobclickAgent
 * and register this class with PlaybackManager. Pausing also stops playback in the local tab once
 * that tab exists.
 */
package com.bralevex.ringtonedaily.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.fragment.PullRefreshFragment;
import com.bralevex.ringtonedaily.fragment.RingtoneTabFragment;
import com.bralevex.ringtonedaily.service.PlaybackManager;
import com.bralevex.ringtonedaily.widget.pageindicator.TabPageIndicator;

/**
 * Tab标签页，包括三个标签页：本地，喜欢，下载
 */
public class RingtoneTabActivity extends ActionBarActivity {

    RingtoneTabAdapter      pagerAdapter;
    ViewPager               viewPager;
    TabPageIndicator        tabIndicator;

    PullRefreshFragment     favoriteFragment;       // 喜欢列表
    PullRefreshFragment     downloadedFragment;     // 本地下载列表
    RingtoneTabFragment     localFragment;          // 本地列表

    /**
     * The order fixes the positions that RingtoneTabAdapter.getItem switches on; the length is
     * both the page count and the offscreen limit.
     */
    int[] tabTitles             = new int[] { R.string.local_tab_local, R.string.local_tab_favorite, R.string.local_tab_downloaded };

    final void setupPager() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_ringtones);

        pagerAdapter = new RingtoneTabAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        // A limit of 3 with 3 pages keeps every tab fragment alive, so swiping never destroys and
        // recreates one.
        viewPager.setOffscreenPageLimit(tabTitles.length);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go back.
                onBackPressed();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // localFragment is null until the adapter has created page 0.
        if (localFragment != null) {
            localFragment.stopPlayback();
        }
        PlaybackManager.getInstance(this).setPauseClass(getClass());
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        PlaybackManager.getInstance(this).setPauseClass(getClass());
    }

}
