package com.bralevex.ringtonedaily.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.bralevex.ringtonedaily.R;

/**
 * One short line per page of a ViewPager, centred; the current page's line is drawn in the
 * selected colour and follows the pager.
 */
public class LinePageIndicator extends View implements PageIndicatorView, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private int currentPage;

	private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float lineWidth;
	private final float gapWidth;
	private final float strokeWidth;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		lineWidth = 12 * density;
		gapWidth = 4 * density;
		strokeWidth = 3 * density;
		paintSelected.setColor(getResources().getColor(R.color.line_indicator_selected));
		paintSelected.setStrokeWidth(strokeWidth);
		paintUnselected.setColor(getResources().getColor(R.color.line_indicator_unselected));
		paintUnselected.setStrokeWidth(strokeWidth);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		view.addOnPageChangeListener(this);
		currentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int getCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * lineWidth + Math.max(0, count - 1) * gapWidth + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + strokeWidth + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float total = count * lineWidth + (count - 1) * gapWidth;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * (lineWidth + gapWidth);
			canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
