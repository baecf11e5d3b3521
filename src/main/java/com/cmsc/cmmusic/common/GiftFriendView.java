/*
 * Gift-a-song screen built on RingtoneOrderView. It adds a phone-number field above the parent's
 * content, checks the number on confirm, and runs MusicOrderThread to send the gift. buildContent
 * must run before refresh, because refresh writes into hintText and phoneInput, which buildContent
 * creates. MusicOrderThread dismisses the progress dialog that confirm shows.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

public final class GiftFriendView extends RingtoneOrderView {

    private EditText phoneInput;
    private TextView hintText;
    private LinearLayout container;

    public GiftFriendView(Context context, Bundle bundle) {
        super(context, bundle);
        // 设置业务说明
        this.setIntro("点击“确认”将通过短信把该歌曲赠送给您的好友。\n\n" + "资费不超过 2.0 元");
    }

    // 构建内容
    @Override
    protected final void buildContent(LinearLayout contentLayout) {
        // 添加好友的手机号码

        this.container = new LinearLayout(this.activity);

        // Vertical holder for the hint label and the phone field, with 10 raw pixels of top
        // padding.
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.container.setVisibility(View.VISIBLE);
        this.container.setPadding(0, 10, 0, 0);
        this.container.setGravity(Gravity.CENTER_VERTICAL);

        // 提示用户输入
        this.hintText = new TextView(this.activity);
        this.hintText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.hintText.setTextAppearance(this.activity, android.R.style.TextAppearance_Medium);
        this.hintText.setGravity(Gravity.CENTER);
        this.container.addView(this.hintText);

        // 输入号码
        this.phoneInput = new EditText(this.activity);
        this.phoneInput.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Limits typing to digits only, with no sign or decimal point, so the pattern in confirm
        // sees a plain digit string.
        this.phoneInput.setKeyListener(new DigitsKeyListener(false, false));
        this.container.addView(this.phoneInput);

        contentLayout.addView(this.container);

        // The parent content is added after the phone container, so the field sits above it.
        super.buildContent(contentLayout);
        // 显示推荐语句
        this.setTip("推荐：开通哪咔特级会员专享彩铃赠送7折优惠。");
    }

    // 点击确认按钮
    @Override
    protected final void confirm() {
        String phone = this.phoneInput.getText().toString();
        // Accepts an optional leading 0, then 1, then exactly ten digits. An 11-digit number
        // starting with 1 passes, and so does the same number with a 0 in front (12 digits). A
        // 10-digit entry, or one starting with 2, fails.
        if (phone != null && Pattern.compile("^0{0,1}(1)[0-9]{10}$").matcher(phone).matches()) {
            // 显示提示
            this.activity.showProgress("请稍候...");

            // 启动线程获取信息
            new MusicOrderThread(this, phone).start();
        } else {
            this.phoneInput.setError("请正确输入手机号码");
        }
    }

    @Override
    protected final void refresh() {
        super.refresh();
        this.setHint("点击“确认”将把该歌曲赠送给您的好友");
        this.hintText.setText("请输入好友的手机号码：");
        // Refills the field from the bundle's PhoneNum entry each time the view refreshes.
        this.phoneInput.setText(this.bundle.getString("PhoneNum"));
        this.recommendView.setVisibility(View.GONE);
    }
}
