/*
 * EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * text, and empties the field when a touch is released on that icon. It listens to its own focus
 * and text changes to show or hide the icon.
 */
package com.bralevex.ringtonedaily.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bralevex.ringtonedaily.R;

/**
 * 带有删除功能的EditText
 */
public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {

		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A right drawable set in XML is kept as the icon; otherwise the app default is used.
		// Bounds must be set because setCompoundDrawables draws with the bounds it is given.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null)
			mClearDrawable = getResources().getDrawable(R.drawable.edit_text_clear);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null
				&& event.getAction() == MotionEvent.ACTION_UP) {
			// The hit area is the icon's width to the left of the right padding; e.g. width 400,
			// padding 10 and icon 40 clear the text for x between 350 and 390.
			boolean inClearIcon = event.getX() > (getWidth() - getPaddingRight() - mClearDrawable
					.getIntrinsicWidth())
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (inClearIcon)
				setText("");
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 隐藏或显示右侧删除按钮
	 */
	private void setClearVisible(boolean visibility) {
		Drawable right = visibility ? mClearDrawable : null;
		// Only the right slot changes; the left, top and bottom drawables are passed back
		// unchanged.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearVisible(getText().length() > 0);
		} else {
			setClearVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		// Shows the icon whenever the text is non-empty and hides it once the text is empty.
		setClearVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
