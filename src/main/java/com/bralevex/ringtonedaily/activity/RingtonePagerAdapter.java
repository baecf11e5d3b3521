/*
 * Supplies MainActivity's pager with tab fragments from a fixed list built once from
 * FragmentFactory. Tab positions map to list entries according to which title set
 * currentIndicators holds. getItem sets each fragment's sort type and service command. getItemId
 * and getItemPosition report list indices, so after switchCategory the pager can tell when a tab's
 * fragment has changed. getCount and the page titles come straight from currentIndicators. The two
 * sets are told apart only by array length, so if they had equal lengths the polyphonic branches
 * would run.
 */
package com.bralevex.ringtonedaily.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.bralevex.ringtonedaily.RingtoneDailyApp;
import com.bralevex.ringtonedaily.fragment.FeatureFragment;
import com.bralevex.ringtonedaily.fragment.FragmentFactory;
import com.bralevex.ringtonedaily.fragment.MainContentFragment;
import com.bralevex.ringtonedaily.fragment.PullRefreshFragment;
import com.bralevex.ringtonedaily.log.Logger;

import java.util.ArrayList;

final class RingtonePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	/**
	 * Has one fragment per FragmentFactory.tabTitles entry in a fixed order. The list indices
	 * double as item ids.
	 */
	private ArrayList mFragments = new ArrayList();
	private MainActivity activity;

	public RingtonePagerAdapter(MainActivity mainActivity, FragmentManager fragmentManager) {
		super(fragmentManager);
		activity = mainActivity;
		for (String tabPageTitle: FragmentFactory.tabTitles) {
			// tabPageCounts maps each title to the type code that createFragment builds from.
			mFragments.add(FragmentFactory.createFragment((int)FragmentFactory.tabPageCounts.get(tabPageTitle)));
		}
	}

	public final Fragment getItem(int position)
	{
		Logger.debug("VIEW", "MainActivity----- getItem method ...position:"
				+ position + "---cateSlug:"
				+ RingtoneDailyApp.appTag + "--mCurrentIndic[position]:"
				+ activity.currentIndicators[position]
				+ "--getCount():" + this.getCount()
				+ "--mFragments.size():" + this.mFragments.size());
		Fragment fragment = null;
		if (activity.currentIndicators.length == MainActivity.polyphonicIndicators.length) {
			// On the polyphonic set, position 2 maps to fragment 3 when isPolyphonic and to
			// fragment 2 otherwise. Positions 3 and 4 map to fragments 4 and 5, and other positions
			// map one to one. mFragments needs at least six entries.
			if (position == 2) {
				if (activity.isPolyphonic){
					fragment = (Fragment)this.mFragments.get(3);
					((PullRefreshFragment)fragment).putParam("KEY_INDIC_TYPE", FragmentFactory.sortOptionsPolyphonic[2]);
				} else {
					fragment = (Fragment)mFragments.get(2);
					((PullRefreshFragment)fragment).putParam("KEY_INDIC_TYPE", FragmentFactory.sortOptionsDownloads[2]);
				}
			} else if (position == 3) {
				fragment = (Fragment)mFragments.get(4);
			} else if (position == 4) {
				fragment = (Fragment)mFragments.get(5);
			} else {
				fragment = (Fragment)mFragments
						.get(position);
				((PullRefreshFragment)fragment)
						.putParam("KEY_INDIC_TYPE",
								FragmentFactory.sortOptionsDownloads[position]);
			}
			// Each fragment from this branch gets the cmd_ringtone_list command; position 0 also
			// receives the activity's header view.
			if (fragment instanceof PullRefreshFragment) {
				((PullRefreshFragment)fragment).putParam("key_service_cmd",
						"cmd_ringtone_list");
				if (position == 0)
				{
					((PullRefreshFragment)fragment).setHeaderView(this.activity.headerView);
				}
			}
		} else if (activity.currentIndicators.length == MainActivity.downloadIndicators.length) {
			// On the download set each position maps to the list entry with the same index.
			fragment = (Fragment)this.mFragments.get(position);
			((PullRefreshFragment)fragment).putParam("KEY_INDIC_TYPE", FragmentFactory.sortOptionsDownloads[position]);
			((PullRefreshFragment)fragment).putParam("key_service_cmd", "cmd_ringtone_list");
		}
		return fragment;
	}

	@Override
	public final int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager remove the page; it is returned for objects not in
		// mFragments.
		int result = POSITION_NONE;
		Logger.debug("VIEW",
				"MainActivity-----getItemPosition obj: " + object);
		int index = this.mFragments.indexOf(object);
		if (index < 0) {
			Logger.debug("VIEW", "getItemPosition NONE");
		} else if (activity.currentIndicators.length == MainActivity.polyphonicIndicators.length) {
			if (index == 2 && object instanceof PullRefreshFragment) {
				((PullRefreshFragment)object).putParam("KEY_INDIC_TYPE", activity.isPolyphonic ? "polyphonic" : "downloads");
			}
			Logger.debug("VIEW", "getItemPosition pos:" + index);
			// The tab that getItem maps this fragment to; the unused third-tab fragment has none.
			result = index == 5 ? 4 : index == 4 ? 3 : index == (activity.isPolyphonic ? 2 : 3) ? POSITION_NONE : index == 3 ? 2 : index;
		} else if (index >= 3) {
			// On the download set, fragments at index 3 and above get POSITION_NONE, so their
			// pages are removed.
			Logger.debug("VIEW", "getItemPosition NONE 2");
		} else {
			if (index == 2 && object instanceof PullRefreshFragment) {
				((PullRefreshFragment)object)
						.putParam("KEY_INDIC_TYPE", "downloads");
			}
			Logger.debug("VIEW", "getItemPosition pos:" + index);
			result = index;
		}
		return result;
	}

	/**
	 * The pager tags each fragment with this id, so it follows the fragment, not the tab: the
	 * third tab shows another fragment in each tab set.
	 */
	@Override
	public final long getItemId(int position) {
		return mFragments.indexOf(getItem(position));
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		Logger.debug(
				"VIEW",
						"MainActivity-----instantiateItem position:"
								+ position);
		Fragment fragment = (Fragment)super.instantiateItem(
				container, position);
		Logger.debug("VIEW",
				"MainActivity-----instantiateItem again position:" + position
				+ " item:" + fragment);
		// Pairs with pauseAdapter in destroyItem, so a featured page that was only paused resumes
		// when the pager shows it again.
		if ((fragment instanceof FeatureFragment))
			((FeatureFragment)fragment).resumeAdapter();
		return fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		if(activity.currentIndicators.length == MainActivity.polyphonicIndicators.length) {
			Logger.debug("VIEW", "MainActivity-----destroyItem1:" + position + "---object:" + object);
			super.destroyItem(container, position, object);
		} else {
			// On the download set fragment 0 and the featured page are never destroyed; a
			// FeatureFragment is only paused.
			if(object != mFragments.get(0) && !(object instanceof FeatureFragment)) {
				Logger.debug("VIEW", "MainActivity-----destroyItem2:" + position + "---object: " + object);
				super.destroyItem(container, position, object);
			} else {
				if((object instanceof FeatureFragment)) {
					Logger.debug("VIEW", "MainActivity-----destroyItem stop");
					((FeatureFragment)object).pauseAdapter();
				}
			}
		}
	}

	@Override
	public final int getCount() {
		return activity.currentIndicators.length;
	}

	@Override
	public final CharSequence getPageTitle(int position)
	{
		Logger.debug("VIEW", "MainActivity-----getPageTitle :i:" + position);
		// The modulo keeps the index in range. Example: position=5 with 4 titles gives index 1.
		return activity.currentIndicators[position % activity.currentIndicators.length];
	}

	/**
	 * Loads the page in view for the new category; the other pages load when they are selected.
	 */
	public final void refresh() {
		if (getItem(activity.currentPage) instanceof MainContentFragment) {
			((MainContentFragment) getItem(activity.currentPage)).restoreState();
		}
	}

	public final void refreshFragments()
	{
		for (int i = 0; i < this.mFragments.size(); i++)
		{
			if ((this.mFragments.get(i) instanceof PullRefreshFragment)) {
				((PullRefreshFragment)this.mFragments.get(i))
				.resetList();
			}
		}
	}
}
