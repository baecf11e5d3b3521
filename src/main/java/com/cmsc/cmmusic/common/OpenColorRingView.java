/*
 * Order screen for opening the ring-tone service: it shows the price from the queried result and,
 * on confirm, starts a ConfirmOpenThread behind a progress dialog.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class OpenColorRingView extends BaseOrderView {
	private TextView priceView;

	public OpenColorRingView(Context context, Bundle bundle) {
		super(context, bundle);
		// refresh hides this hint again.
		addHint("点击“确认”将通过短信开通无线音乐俱乐部会员功能。\n\n");
	}

	@Override
	protected final void buildContent(LinearLayout layout) {
		// A top padding of 50 pixels pushes the price line down.
		layout.setPadding(0, 50, 0, 0);
		// price
		priceView = new TextView(activity);
		priceView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		layout.addView(priceView);
	}

	@Override
	protected final void confirm() {
		// ConfirmOpenThread closes this dialog when it finishes.
		activity.showProgress("请稍候...");
		new ConfirmOpenThread(this).start();
	}

	@Override
	protected final void refresh() {
		String price = "";
		String description = "";
		// Without a result, the price and description stay empty strings and are passed on that
		// way.
		if (result != null) {
			price = result.getPrice();
			description = result.getDescription();
		}
		DebugLog.log("TAG", "price = " + price);
		DebugLog.log("TAG", "description = " + description);
		hintView.setVisibility(View.GONE);
		appendText("点击”确认“将开通彩铃功能\n");
		priceView.setText("开通彩铃功能价格： " + MusicApi.formatPrice(price));
	}



}
