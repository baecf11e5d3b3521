/*
 * Tells the menu drawer which touched views keep horizontal drags for themselves, so the drawer
 * does not open from them.
 */
package com.bralevex.ringtonedaily.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import net.simonvt.menudrawer.MenuDrawer;

import com.bralevex.ringtonedaily.widget.pageindicator.PageIndicatorView;

final class DrawerTouchFilter implements MenuDrawer.OnInterceptMoveEventListener {

    DrawerTouchFilter(MainActivity activity) {
    }

    /**
     * Returns true for any PageIndicatorView, and for a Boolean-tagged ViewPager that is past its
     * first page; a tagged pager on page 0 lets the drag open the drawer.
     */
    @Override
    public final boolean isViewDraggable(View v, int dx, int x, int y) {
        // 对于滚动列表或者其它特殊控件，不响应手势引发的菜单弹出事件
        return (v instanceof PageIndicatorView) ||
               (v instanceof ViewPager && v.getTag() instanceof Boolean && ((ViewPager) v).getCurrentItem() != 0);
    }

}
