package com.bralevex.ringtonedaily.widget;

/**
 * Told the letter a SideBar touch lands on.
 */
public interface OnLetterSelectedListener {
	void onLetterSelected(String letter);
}
