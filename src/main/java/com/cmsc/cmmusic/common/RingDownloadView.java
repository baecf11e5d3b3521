package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmsc.cmmusic.common.model.BizInfo;

import java.util.ArrayList;

/**
 * 振铃下载
 */
final class RingDownloadView extends BaseOrderView {
	BizInfo toneInfo;
	Bundle extras;
	// 振铃的歌曲ID
	String requestKey;
	RadioGroup planGroup;
	private TextView priceView;

	RingDownloadView(Context context, Bundle bundle) {
		super(context, bundle);
		this.extras = bundle;
		this.requestKey = this.musicId;
		setIntro("点击“确认”将通过短信获取该振铃下载地址。\n\n资费不超过 2.0 元");
	}

	@Override
	protected void buildContent(LinearLayout layout) {
		// UrlRequestThread maps radio id 100 to type "0" and 101 to "1".
		planGroup = new RadioGroup(activity);
		RadioButton normalButton = new RadioButton(activity);
		normalButton.setText("普通品质");
		normalButton.setId(100);
		normalButton.setChecked(true);
		RadioButton highButton = new RadioButton(activity);
		highButton.setText("高品质");
		highButton.setId(101);
		planGroup.addView(normalButton);
		planGroup.addView(highButton);
		layout.addView(planGroup);
		priceView = new TextView(activity);
		priceView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		layout.addView(priceView);
		layout.addView(createHintView());
	}

	@Override
	protected void confirm() {
		activity.showProgress("请稍候...");
		new UrlRequestThread(this).start();
	}

	@Override
	protected void refresh() {
		ArrayList<BizInfo> bizInfos = result.getBizInfos();
		if (bizInfos != null && bizInfos.size() > 0) {
			toneInfo = bizInfos.get(0);
			priceView.setText("振铃价格: " + MusicApi.formatPrice(toneInfo.getPrice()));
		}
		setHint("点击“确认”直接下载振铃至手机");
	}
}
