/*
 * Lists the names of the monthly packages in a policy result, one medium-size text line for each
 * package.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmsc.cmmusic.common.model.SongMonthInfo;

import java.util.ArrayList;

/**
 * 包月产品列表
 */
final class ResultView extends LinearLayout implements Runnable {
	private BaseOrderView source;

	ResultView(Context context, Bundle bundle) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	// 订购视图在界面线程收下查询结果之后再填充列表
	void bind(BaseOrderView source) {
		this.source = source;
		// run reads source.result when it runs, not at bind time. A null list adds nothing, and
		// each run appends rows again, so binding twice duplicates the list.
		source.handler.post(this);
	}

	@Override
	public void run() {
		ArrayList<SongMonthInfo> list = source.result.getSongMonthList();
		if (list == null) {
			return;
		}
		for (SongMonthInfo info : list) {
			TextView text = new TextView(getContext());
			text.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
			text.setText(info.getTypeDesc());
			addView(text);
		}
	}
}
