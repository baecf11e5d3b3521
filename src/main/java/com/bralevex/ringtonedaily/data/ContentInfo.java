/*
 * Mutable set of public display fields for one content entry: texts, link, icon resource, duration
 * in milliseconds and state flags, with no behaviour.
 */
package com.bralevex.ringtonedaily.data;

public final class ContentInfo {

    public String link;
    public String text;
    public String label;
    public String caption;
    public String extra;
    public String location;

    public int iconResId;
    public long durationInMs;

    public boolean playing;
    public boolean selected;
    public boolean enabled;
    public boolean showCaption;
}
