/*
 * Keeps drawer gestures, the ad banner and the active fragment in step with MainActivity's pager.
 * Selecting a page sets the drawer touch mode, shows or hides the banner, records currentPage and
 * restores a MainContentFragment. Scrolling fades the banner in from a FeatureFragment page.
 * Banner changes happen only on the polyphonic tab set once the ad is initialized and loaded.
 */
package com.bralevex.ringtonedaily.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralevex.ringtonedaily.fragment.FeatureFragment;
import com.bralevex.ringtonedaily.fragment.MainContentFragment;
import com.bralevex.ringtonedaily.log.RingtoneUtils;
import net.simonvt.menudrawer.MenuDrawer;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	PageChangeListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onPageSelected(int position) {
		// Full-screen drawer swipes are allowed only on the first page; on later pages horizontal
		// swipes go to the pager.
		activity.getMenuDrawer().setTouchMode(position == 0 ? MenuDrawer.TOUCH_MODE_FULLSCREEN : MenuDrawer.TOUCH_MODE_NONE);
		// This is a reference comparison, so it holds only while currentIndicators is the static
		// polyphonic array itself.
		if (activity.adInitialized && activity.adLoaded && activity.currentIndicators == MainActivity.polyphonicIndicators){
			activity.adContainer.setVisibility(activity.pagerAdapter.getItem(position) instanceof FeatureFragment ? View.INVISIBLE : View.VISIBLE);
		}
		activity.currentPage = position;
		if (activity.pagerAdapter.getItem(position) instanceof MainContentFragment) {
			((MainContentFragment)activity.pagerAdapter.getItem(position)).restoreState();
		}
	}

	private MainActivity activity;

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (activity.adInitialized && activity.adLoaded && activity.currentIndicators == MainActivity.polyphonicIndicators){
			// Fading is skipped when RingtoneUtils.isOldSdk reports true.
			if (!RingtoneUtils.isOldSdk()) {
				if (activity.pagerAdapter.getItem(position) instanceof FeatureFragment) {
					// Alpha follows the swipe away from a FeatureFragment page. Example: an offset
					// of 0.25 gives alpha 0.25, rising toward 1 as the next page slides in.
					activity.adContainer.setAlpha(positionOffset);
				} else {
					activity.adContainer.setAlpha(1);
				}
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
