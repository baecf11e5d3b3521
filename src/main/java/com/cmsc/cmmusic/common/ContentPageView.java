/*
 * A vertical container that adopts an existing layout: buildContent first detaches the layout from
 * any current parent, because adding a view that already has a parent throws
 * IllegalStateException.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 提交后显示的内容页，显示提交视图的内容
 */
final class ContentPageView extends LinearLayout {

	ContentPageView(Context context, Bundle bundle) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	void buildContent(LinearLayout layout) {
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		addView(layout);
	}
}
