package com.bralevex.ringtonedaily.widget.pageindicator;

import android.view.View;
import android.support.v4.view.ViewPager;

/**
 * Shows the page whose index is the tapped tab's tag.
 */
final class TabClickListener implements View.OnClickListener {
	private ViewPager viewPager;

	TabClickListener(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(((Integer) v.getTag()).intValue());
	}
}
