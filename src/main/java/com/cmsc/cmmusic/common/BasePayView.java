/*
 * Abstract full-screen payment panel: subclasses fill its content, and its confirm and cancel
 * actions are routed back through click listeners. The constructor builds the whole view tree
 * once. That tree is a height-limited ScrollView holding a vertical content column, which starts
 * with an optional logo, plus a horizontal two-button bar pinned to the bottom. Subclasses add
 * their rows to contentLayout after the logo and implement confirm() and showResult(). By default
 * cancel() ends the hosting activity with a null result. The panel is created invisible, and
 * nothing here makes it visible.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cmsc.cmmusic.common.model.PolicyResult;

import java.io.InputStream;

/**
 * BasePayView基础支付框架
 *1.添加Handler
 *2.创建内容框
 *3.添加按钮
 * */
public abstract class BasePayView extends RelativeLayout {

	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that builds the view;
	 * worker threads can post UI work through it.
	 */
	protected Handler handler = null;
	protected LinearLayout contentLayout = null;
	protected Bundle bundle = null;
	protected PolicyResult result;
	protected CMMusicActivity activity = null;
	private LinearLayout buttonLayout = null;
	private Button confirmButton = null;
	private Button cancelButton = null;

	/**
	 * BasePayView的构造方法
	 * @param context 上下文
	 * @param bundle 请求参数
	 * */
	public BasePayView(Context context, Bundle bundle) {
		// The context must be a CMMusicActivity; the cast below throws ClassCastException for any
		// other context.
		super(context);
		// 设置activity
		this.activity = (CMMusicActivity) context;
		// 添加Handler
		this.handler = new Handler();
		// 设置请求参数
		this.bundle = bundle;
		
		// 设置布局相关属性
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setVisibility(View.INVISIBLE);

		// 创建内容框
		this.contentLayout = new LinearLayout(context);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		//设置context layout
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.contentLayout.setLayoutParams(contentParams);
		// The scroll view and the button bar share this RelativeLayout, with the bar aligned to
		// the bottom; the 50 px bottom padding and the limited scroll height below keep the last
		// rows from ending under the bar.
		this.contentLayout.setPadding(10, 5, 10, 50);

		// 加入scrollview
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		// Raw pixels, not dp: on a 1920 px tall screen the scroll view gets 1820 px, leaving 100
		// px at the bottom for the button bar.
		scrollParams.height = screenHeight-100;
		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(scrollParams);
		scrollView.addView(this.contentLayout);
		//add scrolllayout to baseview
		this.addView(scrollView);

		LinearLayout logoLayout = new LinearLayout(this.activity);
		logoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		logoLayout.setLayoutParams(logoParams);

		// A missing or undecodable logo.png is caught and printed; the empty logoLayout is still
		// added, so subclass rows always follow the logo slot.
		try {
			AssetManager assets = this.activity.getAssets();
			InputStream ins = assets.open("logo.png");
			Bitmap bmp = BitmapFactory.decodeStream(ins);
			BitmapDrawable logo = new BitmapDrawable(bmp);
			ins.close();
			ImageView imageView = new ImageView(this.activity);
			imageView.setImageDrawable(logo);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			// Fixed 100 px height; FIT_CENTER scales the bitmap to fit inside it without cropping.
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100);
			imageView.setLayoutParams(imageParams);
			logoLayout.addView(imageView);
		} catch (Exception e) {
			/* ignore logo display error */
			e.printStackTrace();
		}
		this.contentLayout.addView(logoLayout);
		
		// 添加按钮框
		this.buttonLayout = new LinearLayout(context);
		
		//AddLayoutRules
		this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pins the button bar to the bottom edge of this view regardless of how tall the content
		// is.
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.buttonLayout.setLayoutParams(buttonParams);
		
		this.confirmButton = new Button(context);
		this.confirmButton.setText("确认");
		// Both buttons have weight 0.5, so they split the bar width evenly.
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
		this.confirmButton.setLayoutParams(confirmParams);
		this.buttonLayout.addView(this.confirmButton);
		// BaseConfirmClickListener receives this view; the cancel button uses
		// BaseCancelClickListener, which calls cancel() below.
		this.confirmButton.setOnClickListener(new BaseConfirmClickListener(this));
		
		this.cancelButton = new Button(context);
		this.cancelButton.setText("取消");
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
		this.cancelButton.setLayoutParams(cancelParams);
		this.buttonLayout.addView(this.cancelButton);
		this.cancelButton.setOnClickListener(new BaseCancelClickListener(this));

		this.addView(this.buttonLayout);
	}

	/**
	 * Package-private abstract hook, so only subclasses in this package can implement it.
	 */
	abstract void showResult(PolicyResult result) ;
	    
    
    protected abstract void confirm();
    
    protected void cancel() {
    	// Ends the flow with a null result, the same value MemberCheckThread passes after an
    	// exception.
    	activity.finishWithResult(null);
    }

}
