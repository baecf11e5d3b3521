/*
 * Registered as the drawer's state listener in MainActivity.onCreate; the constructor and both
 * callbacks do nothing.
 */
package com.bralevex.ringtonedaily.activity;

import net.simonvt.menudrawer.MenuDrawer;

final class MenuDrawerListener implements MenuDrawer.OnDrawerStateChangeListener {
	MenuDrawerListener(MainActivity mainActivity) {
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
	}
}
