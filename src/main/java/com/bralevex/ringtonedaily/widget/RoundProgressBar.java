/*
 * Custom View that draws a circular progress indicator centred at half its width. When style is
 * non-zero, it paints a filled disc and an outer ring. Then style 1 adds a percentage label, and
 * styles 2 and 3 add a pause or resume image stretched to the padded area. Last comes a progress
 * arc or pie sector starting at 12 o'clock. Colours, sizes, max and progress style come from XML
 * attributes, and setProgress clamps the value and triggers a redraw from any thread.
 */
package com.bralevex.ringtonedaily.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.bralevex.ringtonedaily.R;

/**
 * 带进度条效果的View
 */

public class RoundProgressBar extends View {
	private int roundColor;// 圆环颜色
	private int progressColor;// 圆环进度颜色
	private int textColor;// 圆环中间文字颜色
	private float textSize;// 文字尺寸
	private float strokeWidth;// 圆环进度条描边宽度
	/**
	 * Must be above zero: onDraw divides by it in integer arithmetic for the sweep.
	 */
	private int max; // 闭环最大值
	private int progress;
	private boolean textVisible;// 字符是否可见

	private Bitmap pauseBitmap;
	private BitmapDrawable pauseDrawable;
	private Bitmap resumeBitmap;
	private BitmapDrawable resumeDrawable;

	/**
	 * One Paint is reused for every shape, so each drawing step first sets the style, colour and
	 * width it needs.
	 */
	private Paint paint;

	private int progressStyle;// 进度风格：0为圆弧，1为扇形
	private int style;// 样式风格：1显示百分比，2、3显示图片，非0时绘制圆环

	private int backgroundColor; // 中间圆形的背景颜色

	public final int getStyle() {
		return style;
	}

	public final void setStyle(int style) {
		if (this.style != style) {
			this.style = style;
			invalidate();// 更新整个View,调用onDraw()
		}
	}

	public RoundProgressBar(Context context) {

		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		paint = new Paint();// 画笔初始化
		// Each default applies when the attribute is unset.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值
		backgroundColor = typedArray.getColor(R.styleable.RoundProgressBar_roundFillColor, 0xFFFF0000);// 底色

		roundColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor,
				0xFFFF0000);// 外圆背景
		progressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,
				0xFF00FF00);// 进度绿色
		textColor = typedArray.getColor(R.styleable.RoundProgressBar_roundTextColor,
				0xFF00FF00);
		textSize = typedArray.getDimension(R.styleable.RoundProgressBar_roundTextSize, 15);// 字体尺寸
		strokeWidth = typedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);// 描边大小
		max = typedArray.getInteger(R.styleable.RoundProgressBar_roundMax, 100);// 进度最大值
		textVisible = typedArray.getBoolean(R.styleable.RoundProgressBar_roundTextVisible,
				true);
		progressStyle = typedArray.getInt(R.styleable.RoundProgressBar_roundProgressStyle, 0);
		// The pause and resume images are decoded once here and reused on every draw.
		pauseBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.round_progress_pause);
		pauseDrawable = new BitmapDrawable(pauseBitmap);
		resumeBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.round_progress_resume);
		resumeDrawable = new BitmapDrawable(resumeBitmap);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerX = getWidth() / 2;
		// centerY is also half the width, so the circle sits in the top square of the view; e.g.
		// width 200, stroke 10 and left padding 5 give centre (100, 100) and radius 100 - 5 - 5 =
		// 90.
		int centerY = getWidth() / 2;
		int radius = (int) (centerX - strokeWidth / 2.0f - getPaddingLeft()); // 圆形的半径
		if (style != 0) {
			paint.setColor(backgroundColor);
			paint.setStyle(Paint.Style.FILL); // 设置实心
			paint.setAntiAlias(true); // 消除锯齿
			// With radius 90 and stroke 10, the fill ends at 80, while the ring band drawn next
			// covers 85 to 95.
			canvas.drawCircle(centerX, centerY, radius
					- strokeWidth,
					paint); // 画出底色
			paint.setColor(roundColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			canvas.drawCircle(centerX, centerY, radius, paint); // 画出外圆环
		}
		// Stroke width is reset to 0 so the label is not outlined with the ring's width.
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		switch (style) {
		case 1:
			// E.g. progress 37 of max 200 gives 18.5, which truncates to 18%.
			int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
			String text = (percent) + "%";
			float textWidth = paint.measureText(text);// 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
			float textHeight = rect.height();
			if (textVisible && percent >= 0 && progressStyle == 0) {
				// The baseline sits at centerX plus half the text height, which centres the label
				// vertically on the circle.
				canvas.drawText(text, centerX - textWidth / 2,
						centerX + textHeight / 2, paint); // 画出进度百分比
			}
			break;
		case 2:
			// The image is stretched to fill the area inside the padding, regardless of the ring
			// radius.
			pauseDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
					getWidth() - getPaddingRight(), getHeight()
							- getPaddingBottom());
			pauseDrawable.draw(canvas);
			break;
		case 3:
			resumeDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
					getWidth() - getPaddingRight(), getHeight()
							- getPaddingBottom());
			resumeDrawable.draw(canvas);
			break;
		default:
			break;
		}
		if (style != 0){
			int arcRadius = radius + 1;
			paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
			paint.setColor(progressColor); // 设置进度的颜色
			RectF oval = new RectF(centerX - arcRadius, centerY - arcRadius,
					centerX + arcRadius, centerY + arcRadius); // 用于定义的圆弧的形状和大小的界限
			switch (progressStyle) {
			case 0:
				paint.setStyle(Paint.Style.STROKE);
				// The sweep uses integer math: progress 37 of max 200 gives 13320 / 200 = 66
				// degrees, drawn clockwise from -90, which is 12 o'clock. 360 * progress overflows
				// int once progress passes about 5.96 million.
				canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
				break;
			case 1:
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				if (progress != 0)
					canvas.drawArc(oval, -90, 360 * progress / max, true,
							paint); // 根据进度画扇形
				break;
			default:
				break;
			}

		}
	}
	public final synchronized void setProgress(int progress) {
		// Negative values are rejected, and values above max are clamped, e.g. 150 with max 100
		// stores 100. postInvalidate lets callers set progress off the UI thread.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}
}
