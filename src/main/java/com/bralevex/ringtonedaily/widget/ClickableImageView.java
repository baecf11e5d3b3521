/*
 * ImageView that is always clickable and darkens itself while pressed: a touch down on an enabled
 * view applies a translucent black SRC_ATOP color filter, and a release or cancel clears it.
 */
package com.bralevex.ringtonedaily.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A image view that provides feedback when it is being clicked.
 */
public class ClickableImageView extends ImageView {

	public ClickableImageView(Context context) {
		super(context);
		// Being clickable makes ImageView's onTouchEvent claim the gesture, so the later ACTION_UP
		// or ACTION_CANCEL arrives and clears the tint.
		setClickable(true);
	}

	public ClickableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public ClickableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled())
			setColorFilter(0x50000000, PorterDuff.Mode.SRC_ATOP);
		// Clearing is not gated on isEnabled, so the tint is removed even if the view was disabled
		// mid-press.
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			setColorFilter(null);
		}

		return super.onTouchEvent(event);
	}

}
