package com.bralevex.ringtonedaily.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 moves the pager one page on and queues the next message 0 after the pager's interval.
 */
final class ScrollHandler extends Handler {
	private AutoScrollViewPager pager;

	ScrollHandler(AutoScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			pager.scrollToNextPage();
			sendEmptyMessageDelayed(0, pager.interval);
			break;
		default:
			break;
		}
	}
}
