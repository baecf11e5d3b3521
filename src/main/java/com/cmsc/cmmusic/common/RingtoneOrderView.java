/*
 * Order screen for one ring tone, built on BaseOrderView. buildContent adds a hint and empty
 * validity and price text views. refresh fills these views from the base class's result, and
 * confirm shows progress and hands the order to RingtoneOrderThread. refresh must run after
 * buildContent, because it writes into the views that buildContent creates.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.cmsc.cmmusic.common.model.MemberInfo;
import com.cmsc.cmmusic.common.model.MusicInfo;

public class RingtoneOrderView extends BaseOrderView {
	private TextView validityView;
	private TextView priceView;
	
	public RingtoneOrderView(Context context, Bundle bundle) {
		super(context, bundle);
		addHint("点击“确认”将通过短信订购该彩铃。\n\n资费不超过 2.0 元");
	}
	
	/**
	 * Reformats a yyyyMMdd valid date as yyyy-MM-dd with one formatter by switching its pattern.
	 * Unparseable text logs the error and returns an empty string.
	 */
	private static String formatDate(MusicInfo music) {
		String formatted = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date;
		try {
			date = dateFormat.parse(music.getValidDate());
			dateFormat.applyPattern("yyyy-MM-dd");
			formatted = dateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatted;
	}

	@Override
	protected void buildContent(LinearLayout layout) {
		layout.addView(createHintView());
		// date
		validityView = new TextView(activity);
		validityView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		layout.addView(validityView);
		
		// price
		priceView = new TextView(activity);
		priceView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		layout.addView(priceView);
	}

	@Override
	protected void confirm() {
		activity.showProgress("请稍候...");
		new RingtoneOrderThread(this).start();
	}

	@Override
	protected void refresh() {
		MusicInfo music = result.getMusicInfo();
		if (music != null) {
			validityView.setText("彩铃有效期：" + formatDate(music));
			MemberInfo member = result.getMemberInfo();
			String memberType = null;
			if (member != null) {
				memberType = member.getType();
			}
			// Member type 3 sees a discounted price and no member view. Every other type,
			// including missing member info, sees the formatted list price, a member view and a
			// recommendation.
			if ("3".equals(memberType)) {
				String price = music.getPrice();
				if ("0".equals(price)) {
					price = "免费";
				} else {
					// The price is read as a number in hundredths, so 1000 becomes 10.0 and then
					// about 7.0 after the 0.7 factor, shown with 元. Non-numeric text throws a
					// NumberFormatException out of refresh.
					float d = Float.valueOf(price) / 100;
					price = Float.valueOf(d * 0.7F).toString() + " 元";
				}
				priceView.setText("彩铃价格: " + price);
				if (memberView != null) {
					memberView.setVisibility(View.GONE);
					bodyLayout.removeView(memberView);
				}
			} else {
				priceView.setText("彩铃价格: " + MusicApi.formatPrice(music.getPrice()));
				bodyLayout.addView(createMemberView());
				addRecommendation("推荐：开通咪咕特级会员专享彩铃订购7折优惠。");
			}
		}
		// This line is appended after either branch, and also when the music info is null.
		appendText("点击“确认”将该歌曲设置为您的彩铃");
	}

}
