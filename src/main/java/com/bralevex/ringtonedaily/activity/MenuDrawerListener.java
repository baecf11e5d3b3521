package com.bralevex.ringtonedaily.activity;

import com.bralevex.ringtonedaily.widget.menudrawer.OnDrawerStateChangeListener;

/**
 * Keeps no reference to the activity and handles no state itself.
 */
final class MenuDrawerListener implements OnDrawerStateChangeListener {
	MenuDrawerListener(MainActivity mainActivity) {
	}
}
