package com.bralevex.ringtonedaily.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralevex.ringtonedaily.R;

/**
 * A vertical index of the letters A to Z and "#" (the contact sections, "#" last). Touching or
 * dragging over it reports the letter under the finger and shows it in the overlay view until
 * the finger lifts.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnLetterSelectedListener listener;
	private TextView overlayView;
	// Index of the letter under the finger, -1 when not touched.
	private int selected = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOverlayView(TextView overlayView) {
		this.overlayView = overlayView;
	}

	public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(i == selected ? R.color.side_bar_letter_selected : R.color.side_bar_letter));
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != selected && index >= 0 && index < LETTERS.length) {
				selected = index;
				if (overlayView != null) {
					overlayView.setText(LETTERS[index]);
					overlayView.setVisibility(View.VISIBLE);
				}
				if (listener != null) {
					listener.onLetterSelected(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			selected = -1;
			if (overlayView != null) {
				overlayView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		}
		return true;
	}
}
