/*
 * Membership sign-up screen. The constructor adds a single-choice plan group to contentLayout,
 * buildContent adds a price line, and confirm shows progress and runs PlanOrderThread. refresh
 * hides the info view and shows the benefit list as the hint.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class PlanOrderView extends BaseOrderView {
    /**
     * Package-visible group holding one radio button tagged "2". It is checked by default, so a
     * checked button exists even if the user taps nothing.
     */
    RadioGroup planGroup;
    private TextView priceText;

    public PlanOrderView(Context context, Bundle bundle) {
        super(context, bundle);
        this.setIntro("\n点击“确认”将通过短信开通哪咔特级会员功能。\n");

        //构建会员类型选择
        this.planGroup = new RadioGroup(this.activity);
        RadioButton radio = new RadioButton(this.activity);
        radio.setText("特级会员（6元/月，免彩铃功能费，彩铃7折，免费无限量下载振铃、歌曲）");
        radio.setTag("2");
        this.planGroup.addView(radio);
        radio.setChecked(true); //默认选中

        // The group is added after the super constructor returns, so it relies on contentLayout
        // already existing at that point.
        this.contentLayout.addView(this.planGroup); //加入contentLayout视图中
    }

    @Override
    protected final void onCancel() {
        this.activity.showView(null);
    }

    @Override
    protected final void buildContent(LinearLayout contentLayout) {
        this.priceText = new TextView(this.activity);
        this.priceText.setTextAppearance(this.activity, android.R.style.TextAppearance_Medium);
        this.priceText.setText("会员开通价格：6元/月");
        contentLayout.addView(this.priceText);
    }

    @Override
    protected final void onConfirm() {
        this.activity.showProgress("请稍候...");
        new PlanOrderThread(this).start();
    }

    @Override
    protected final void refresh() {
        this.infoView.setVisibility(View.GONE);
        this.setHint("点击”确认“将开通哪咔特级会员功能，开通即可获尊享权益：\n"
                + "1、音乐免费在线听；\n"
                + "2、彩铃功能免费享；\n"
                + "3、来电铃声/标清歌曲免费无限量下载；\n"
                + "4、订彩铃/赠送音乐7折优惠；\n"
                + "5、专属铃音盒免费随心选；\n"
                + "6、会员活动秒杀获取；\n"
                + "7、哪咔音乐杂志免费看；\n\n"
        );
    }

}
