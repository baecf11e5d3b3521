package com.bralevex.ringtonedaily.ui;

import com.bralevex.ringtonedaily.fragment.FragmentFactory;

/**
 * List types of the ringtone tabs, the same ones the tab fragments send as KEY_INDIC_TYPE.
 */
public final class RingtoneTabs {
    public static final String[] INDIC_TYPES = FragmentFactory.sortOptionsDownloads;
}
