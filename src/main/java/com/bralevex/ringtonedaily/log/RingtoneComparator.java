package com.bralevex.ringtonedaily.log;

import java.util.Comparator;

import com.bralevex.ringtonedaily.data.ItemInfo;

/**
 * Subtitle "@" sorts before all others and "#" after them; the rest use String.compareTo.
 * Subtitles must be non-null.
 */
public final class RingtoneComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ItemInfo itemInfo = (ItemInfo) obj;
        ItemInfo itemInfo2 = (ItemInfo) obj2;
        if (itemInfo.getSubtitle().equals(itemInfo2.getSubtitle())) {
            return 0;
        }
        if (itemInfo.getSubtitle().equals("@") || itemInfo2.getSubtitle().equals("#")) {
            return -1;
        }
        if (itemInfo.getSubtitle().equals("#") || itemInfo2.getSubtitle().equals("@")) {
            return 1;
        }
        return itemInfo.getSubtitle().compareTo(itemInfo2.getSubtitle());
    }
}
