package com.bralevex.ringtonedaily;

/**
 * These are identifiers of integer resources, not the integers themselves. abc_max_action_buttons
 * holds 2131361792, which is the handle to pass to a resources lookup to get the configured count.
 * Using the field directly as a count would be wrong.
 */
public final class R$integer {
    public static final int abc_max_action_buttons = 2131361792;
    public static final int default_circle_indicator_orientation = 2131361793;
    public static final int default_title_indicator_footer_indicator_style = 2131361794;
    public static final int default_title_indicator_line_position = 2131361795;
    public static final int default_underline_indicator_fade_delay = 2131361796;
    public static final int default_underline_indicator_fade_length = 2131361797;
}
