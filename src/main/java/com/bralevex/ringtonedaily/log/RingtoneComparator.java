/*
 * Orders ItemInfo by subtitle: "@" sorts before everything, "#" after everything, and other
 * subtitles in String natural order.
 */
package com.bralevex.ringtonedaily.log;

import java.util.Comparator;

import com.bralevex.ringtonedaily.data.ItemInfo;

public final class RingtoneComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        ItemInfo first = (ItemInfo) lhs;
        ItemInfo second = (ItemInfo) rhs;
        if (first.getSubtitle().equals(second.getSubtitle())) {
            return 0;
        }
        // For "@" vs "A" this returns -1, and for "A" vs "#" it also returns -1.
        if (first.getSubtitle().equals("@") || second.getSubtitle().equals("#")) {
            return -1;
        }
        if (first.getSubtitle().equals("#") || second.getSubtitle().equals("@")) {
            return 1;
        }
        return first.getSubtitle().compareTo(second.getSubtitle());
    }
}
