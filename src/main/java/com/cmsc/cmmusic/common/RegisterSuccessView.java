/*
 * Builds, entirely in code, a full-screen notice telling a user that their mobile number is
 * already registered and can be used to log in. A scroll view holds the logo and the notice text.
 * A bar with one confirm button is pinned to the bottom of this relative layout. goBack closes the
 * screen by finishing the activity with a null result.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

/**
 * 已注册用户提示界面
 */
public final class RegisterSuccessView extends RelativeLayout {

	/**
	 * Cast from the constructor's context; used for assets, resources and finishing the screen.
	 */
	private CMMusicActivity activity;
	/**
	 * 根part布局
	 */
	private LinearLayout contentLayout = null;

	/**
	 * Bundle passed to the constructor; only its "mobile" entry is read, to fill the notice text.
	 */
	private Bundle userInfo = null;

	/**
	 * 根part中按钮栏布局
	 */
	private LinearLayout buttonBar = null;
	/**
	 * 确定按钮
	 */
	private Button confirmButton = null;

	public RegisterSuccessView(Context context, Bundle bundle) {
		super(context);
		// The context must be a CMMusicActivity, otherwise this cast throws ClassCastException
		// before any view is built.
		this.activity = (CMMusicActivity) context;

		this.userInfo = bundle;
		// 设置根部局
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Padding values are raw pixels, not converted with dpToPx like the margins further down.
		contentLayout.setPadding(10, 5, 10, 20);

		final ScrollView scrollView = new ScrollView(context);
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		// The scroll view is 100 raw pixels shorter than the screen, leaving the strip where the
		// bottom-aligned button bar sits; on a 1920-pixel-high screen it gets 1820 pixels.
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, screenHeight - 100);
		scrollView.setLayoutParams(scrollParams);
		scrollView.addView(contentLayout);
		this.addView(scrollView);

		// 应用Icon图标
		LinearLayout logoLayout = new LinearLayout(activity);
		logoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		logoLayout.setLayoutParams(logoLayoutParams);

		InputStream is;
		// If logo.png is missing or cannot be read, the exception is only printed and the empty
		// logo layout is still added below.
		try {
			is = activity.getAssets().open("logo.png");

			Bitmap bitmap = BitmapFactory.decodeStream(is);

			BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);

			is.close();

			ImageView logoView = new ImageView(activity);
			logoView.setImageDrawable(bmpDraw);// 设置显示图片
			logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 100);
			logoView.setLayoutParams(imageParams);

			logoLayout.addView(logoView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		contentLayout.addView(logoLayout);

		LinearLayout tipLayout = new LinearLayout(context);

		tipLayout.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipLayoutParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		tipLayout.setLayoutParams(tipLayoutParams);

		// 已注册提示文本
		TextView tip = new TextView(context);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2);
		tip.setLayoutParams(tipParams);
		tip.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		// Bundle.getString returns null for a missing "mobile" key, and string concatenation then
		// inserts the text "null"; a null bundle throws NullPointerException here.
		tip.setText("尊敬的手机用户" + userInfo.getString("mobile") + "您已经成功注册过，可以直接通过此手机号进行登陆。");

		tip.setGravity(Gravity.FILL_HORIZONTAL);
		tipLayout.addView(tip);
		contentLayout.addView(tipLayout);

		// 按钮栏
		buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams buttonBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligning to the parent bottom places the button bar outside the scroll view at the lower
		// edge, so the confirm button stays in view however long the content is.
		buttonBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonBarParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		buttonBar.setLayoutParams(buttonBarParams);

		// 确定按钮
		confirmButton = new Button(context);
		confirmButton.setText("确定");

		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		confirmButton.setLayoutParams(confirmParams);
		buttonBar.addView(confirmButton);

		// Click handling is delegated to RegisterSuccessConfirmListener, which is given this view
		// as its host.
		confirmButton.setOnClickListener(new RegisterSuccessConfirmListener(this));

		this.addView(buttonBar);

	}

	/**
	 * dp转换为像素
	 */
	private int dpToPx(float dp) {
		// Multiplies by display density and adds 0.5 before truncating, which rounds to the
		// nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 pixels.
		float px = dp * (activity.getResources().getDisplayMetrics().density);
		return (int) (px + 0.5f);
	}

	/**
	 * 返回事件处理
	 */
	protected void goBack() {
		// 关闭当前界面
		activity.finishWith(null);
	}
}
