/*
 * Creates tab fragments by numeric type and holds lookup tables keyed by tab title. Types 1 and 4
 * get a new PullRefreshFragment on every call. Types 2, 5, 6 and 7 are created once and cached in
 * static fields, so later calls return the same instance for the life of the process. Any other
 * type, such as 3, yields null.
 */
package com.bralevex.ringtonedaily.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public final class FragmentFactory {

    private static BinderFeatureFragment featureFragment;
    private static PullRefreshFragment favoriteFragment;
    private static CollectionWaterfallFragment collectionFragment;
    private static PullRefreshFragment searchFragment;

    /**
     * Both arrays begin with the same keywords that tabKeywords gives Hotness and Newest.
     */
    public static final String[] sortOptionsPolyphonic = new String[] { "hotness", "newest", "polyphonic" };
    public static final String[] sortOptionsDownloads = new String[] { "hotness", "newest", "downloads" };

    public static final String[] tabTitles = { "Hotness", "Newest", "Favorite", "Polyphonic", "Collections", "Featured" };
    /**
     * Keyed by tab title. "N_Search" is a key with no matching entry in tabTitles.
     */
    public static final Map tabPageCounts;
    /**
     * Keyed by tab title except for the "N_Search" key; "Polyphonic" and "Featured" have no entry,
     * so get returns null for them.
     */
    public static final Map tabKeywords;

    static {
        tabPageCounts = new HashMap();
        // The values are autoboxed Integers in a raw map, so readers must cast them.
        tabPageCounts.put("Featured", 2);
        tabPageCounts.put("Newest", 1);
        tabPageCounts.put("Hotness", 1);
        tabPageCounts.put("Favorite", 1);
        tabPageCounts.put("Polyphonic", 1);
        tabPageCounts.put("Collections", 6);
        tabKeywords = new HashMap();
        tabKeywords.put("Newest", "newest");
        tabKeywords.put("Hotness", "hotness");
        tabKeywords.put("Favorite", "downloads");
        tabKeywords.put("N_Search", "search");
        tabKeywords.put("Collections", "collections");
    }

    public static Fragment createFragment(int type) {
        Fragment fragment = null;
        switch (type) {
        case 1:
            fragment = new PullRefreshFragment();
            break;
        case 2:
        	if (featureFragment == null) {
        		featureFragment = new BinderFeatureFragment();
        	}
        	fragment = featureFragment;
            break;
        case 4:
            fragment = new PullRefreshFragment();
            break;
        case 5:
            if (favoriteFragment == null) {
                favoriteFragment = new PullRefreshFragment();
            }
            fragment = favoriteFragment;
            break;
        case 6:
            if (collectionFragment == null) {
                collectionFragment = new CollectionWaterfallFragment();
            }
            fragment = collectionFragment;
            break;
        case 7:
        	if (searchFragment == null) {
        		searchFragment = new PullRefreshFragment();
        	}
        	fragment = searchFragment;
        }
        return fragment;
    }

}
