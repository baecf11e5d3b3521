/*
 * Caches the three text views of one SectionListAdapter row.
 */
package com.bralevex.ringtonedaily.adapter;

import android.widget.TextView;

final class ViewHolder {
    TextView sectionHeader;
    TextView subtitleText;
    TextView titleText;
}
