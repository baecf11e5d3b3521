package com.bralevex.ringtonedaily.widget.pageindicator;

/**
 * Marks the page indicators, so that a drag on one is left to it and not taken by the menu
 * drawer.
 */
public interface PageIndicatorView {
}
