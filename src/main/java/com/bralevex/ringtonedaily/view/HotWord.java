/*
 * Holds one hot word: its display title, the url opened on click, and whether the user has
 * selected it, which defaults to false.
 */
package com.bralevex.ringtonedaily.view;

final class HotWord {
	
	public String title;
	public String url;
	public boolean selected;
	
	public HotWord(HotWordsView view,String title, String url) {
		this(view,title, url, false);
	}

	public HotWord(HotWordsView view,String title, String url, boolean selected) {
		super();
		this.title = title;
		this.url = url;
		this.selected = selected;
	}
}
