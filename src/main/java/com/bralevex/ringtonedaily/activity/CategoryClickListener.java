/*
 * Handles a tap in the category drawer: it reports a click event, closes the drawer and, only when
 * the tapped category differs from the current one, reloads the screen for it. The listener keeps
 * no state of its own. It reads and writes MainActivity's fields directly, so categoryAdapter,
 * menuDrawer and titleView must be set before the first tap. The new slug goes to MainActivity,
 * APIManager and RingtoneDailyApp.appTag before switchCategory runs.
 */
package com.bralevex.ringtonedaily.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;
import com.bralevex.ringtonedaily.RingtoneDailyApp;
import com.bralevex.ringtonedaily.log.Logger;
import com.bralevex.ringtonedaily.service.APIManager;

final class CategoryClickListener implements AdapterView.OnItemClickListener {

    private MainActivity activity;

    CategoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // 增加从categoryView点击后的统计
        android.support.v4.app.AppUtils.reportEvent(activity, "CLICK_RING_CATEGORY");

        // The indicator index is stored before the slug check, so it follows every tap, even on
        // the category already shown.
        activity.indicatorIndex = position;
        // 关闭菜单抽屉
        activity.menuDrawer.closeMenu();
        // 切换不同的铃声分类
        String slug = activity.categoryAdapter.getCategory(position).slug;

        String categoryName = ((TextView) view.findViewById(R.id.category_name)).getText().toString();
        // A tap on the category already shown ends here after the drawer closes, and nothing is
        // reloaded.
        if (!slug.equals(activity.cateSlug)) {
            // 刷新窗口
            activity.refreshFragments();

            // The title normally comes from the tapped row's visible text.
            activity.appTitle = categoryName;
            ((TextView) view.findViewById(R.id.category_name)).setTextColor(Color.WHITE);
            activity.cateSlug = slug;
            // The featured category is recognised by comparing its slug with a string resource,
            // and its title then comes from another resource instead of the row text.
            if (activity.getString(R.string.category_featured).equals(activity.cateSlug)) {
                activity.appTitle = activity.getString(R.string.full_featured);
            }
            // 设置标题
            activity.titleView.setText(activity.appTitle);
            Logger.debug("ringtone", "mStrCategory:" + activity.appTitle);
            // Hands the new slug to the API service before the category is switched.
            APIManager.getInstance(activity).setCateSlug(activity.cateSlug);
            // 当前所选的
            RingtoneDailyApp.appTag = activity.cateSlug;
            activity.switchCategory(activity.cateSlug);
            activity.categoryAdapter.notifyDataSetChanged();
        }
    }
}
