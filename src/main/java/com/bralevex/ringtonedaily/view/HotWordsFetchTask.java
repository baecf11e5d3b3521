/*
 * Background task that hands HotWordsView.fetchHotWords a fixed hot-word query URL for the given
 * view.
 */
package com.bralevex.ringtonedaily.view;

final class HotWordsFetchTask implements Runnable {

	private HotWordsView view;
	
	HotWordsFetchTask(HotWordsView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		String hotWordsUrl = "http://api.m.baidu.com/?type=hot&from=YOUR_FROM_ID";
		HotWordsView.fetchHotWords(view, hotWordsUrl);
				
	}
	
}
