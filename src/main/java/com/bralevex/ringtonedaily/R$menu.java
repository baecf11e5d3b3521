package com.bralevex.ringtonedaily;

public final class R$menu {
    /**
     * Menu identifiers for inflating a menu resource, not view or item ids. R$menu.settings is
     * 2131558402, while R$id.settings is 2131230845. The two are different resources and cannot be
     * swapped for each other.
     */
    public static final int collection = 2131558400;
    public static final int main = 2131558401;
    public static final int settings = 2131558402;
}
