/*
 * Sizes the view from the drawable's aspect ratio. When the width is exact, it derives the height;
 * when only the height is exact, it derives the width; otherwise it treats the offered width as
 * the base. With no drawable or with FIT_XY, standard ImageView measuring is used.
 */
package com.bralevex.ringtonedaily.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 获取图片后,根据图片尺寸重新设置View的尺寸，图片充满控件.
 * 没有考虑paddingleft等因素
 */
public class DynamicImageView extends ImageView { 
    
    public DynamicImageView(Context context) {
        super(context);
    }
    
    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        if (d != null && getScaleType() != ImageView.ScaleType.FIT_XY) {
            // An exact width wins even when the height is also exact, and the height spec is then
            // ignored.
            if (widthMode == MeasureSpec.EXACTLY) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Example: an exact width of 300 and a 200 by 100 drawable give ceil(300 * 100 /
                // 200) = 150; ceil rounds any fraction up.
                int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
                setMeasuredDimension(width, height);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Mirror case: an exact height of 150 with the same 200 by 100 drawable gives a
                // width of ceil(150 * 200 / 100) = 300.
                int width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight());
                setMeasuredDimension(width, height);
            } else {
                // For an AT_MOST or UNSPECIFIED width, the offered size is taken as the width
                // itself, so an UNSPECIFIED spec carrying 0 yields 0 by 0.
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
                setMeasuredDimension(width, height);
            }
        } else {
            // With no drawable, or with FIT_XY, which stretches the image anyway, the standard
            // ImageView measurement applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
