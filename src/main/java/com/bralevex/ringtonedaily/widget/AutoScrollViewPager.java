/*
 * Extends ViewPager to turn pages on a timer and to pace page changes with its own scroller. A
 * handler message with what 0 is the only pending scroll tick: startAutoScroll and a touch release
 * schedule it, and stopAutoScroll cancels it. scrollToNextPage moves one page in the set direction
 * and wraps at either end when cycle is on. While running, a touch pauses the timer.
 */
package com.bralevex.ringtonedaily.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 自动滚动的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

	private Handler handler;

	// 自动滚动时间间隔
	long interval = 1500;

	// 滚动方向：0向左，1向右
	private int direction = 1;

	// 是否允许自动滚动周期
	private boolean cycle = true;

	// 是否允许滑动暂停
	private boolean allowTouchPause = true;

	private int state = SCROLL_STATE_IDLE;

	// 是否进行动画滚动
	private boolean smooth = true;

	private boolean running = false;
	private boolean paused = false;

	private float downX = 0f, downY = 0f;

	public final long getInterval() {
		return interval;
	}
	public final void setInterval(long interval) {
		this.interval = interval;
	}
	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}
	public AutoScrollViewPager(Context context) {
		super(context);
		initScroller();
	}  
	private void scheduleScroll(long delayTime) {
		// 消息0为滚动消息
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, delayTime);
	}
	/**
	 * 开始滚动
	 */
	public final void startAutoScroll(int delayTimeInMills) {
		running = true;
		scheduleScroll(delayTimeInMills);
	}
	/**
	 * 停止滚动
	 */
	public final void stopAutoScroll() {
		running = false;
		handler.removeMessages(0);
	}
	private CustomDurationScroller scroller = null;
	/**
	 * Replace the Scroller instance of ViewPager with our own class
	 */
	private void initScroller() {
		// The handler is created here, so both constructors must run this before start or stop can
		// use it.
		handler = new ScrollHandler(this);
		try {
			// Swaps ViewPager's private mScroller by reflection and reuses its static
			// sInterpolator; if either field is missing, the exception is printed, scroller stays
			// null and the stock scroller is kept.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			this.scroller = new CustomDurationScroller(getContext(),  (Interpolator)interpolatorField.get(null));
			scrollerField.set(this, this.scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (allowTouchPause) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN && running) {
				paused = true;
				stopAutoScroll();
			} else if (ev.getAction() == MotionEvent.ACTION_UP && paused) {
				running =true;
				scheduleScroll(interval);
			}
		}
		// Keeps the parent from taking over the gesture, so swipes stay with the pager.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}

	/**
	 * 
	 * 每次滚动一页
	 */
	public final void scrollToNextPage() {
		PagerAdapter adapter = getAdapter();
		int currentItem = getCurrentItem();
		if (adapter != null) {
			int count = adapter.getCount();
			if (count > 1) {
				int nextIdx;
				if (direction == 0) {
					nextIdx = currentItem - 1;
				} else {
					nextIdx = currentItem + 1;
				}
				// E.g. count 3, direction 1, current 2: nextIdx 3 equals count, so with cycle on
				// it jumps to 0 and without cycle nothing moves. Direction 0 from item 0 gives -1,
				// which wraps to 2.
				if (nextIdx < 0) {
					if (cycle) {
						setCurrentItem(count - 1, smooth);
					}
				} else if (nextIdx == count) {
					if (cycle) {
						setCurrentItem(0, smooth);
					}
				} else {
					setCurrentItem(nextIdx, true);
				}
			}
		}
	}


}
