package com.bralevex.ringtonedaily.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The Scroller that AutoScrollViewPager puts into its ViewPager, built with the pager's own
 * interpolator.
 */
public class CustomDurationScroller extends Scroller {

	public CustomDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
}
