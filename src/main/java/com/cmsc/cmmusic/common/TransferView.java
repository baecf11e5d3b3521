/*
 * Transfer form built entirely in code. A scrolling column holds the logo, rows for recipient,
 * amount in yuan and payment password, and a red hint row; the transfer and cancel buttons and an
 * orange tips block sit below it. Tapping transfer goes through TransferClickListener. submit()
 * checks the recipient against a mobile-number pattern and requires a non-empty amount, then shows
 * progress and starts TransferRunnable on a new thread with the three values. The context must be
 * a CMMusicActivity, since the cast, dpToPx and cancel() all depend on it.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Transfer视图
 *
 */
public final class TransferView extends LinearLayout {
	
	/**
	 * Holds the scrollable rows only; the button bar and the tips block are added directly to this
	 * LinearLayout, outside the scroll view.
	 */
	private LinearLayout contentLayout = null;
	private EditText phoneField;
	private EditText amountField;
	private EditText passwordField;
	protected Bundle bundle = null;
	private LinearLayout buttonLayout = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	protected CMMusicActivity activity;

	public TransferView(Context context, Bundle bundle) {
		super(context);
		
		this.activity = (CMMusicActivity)context;
		this.bundle = bundle;
		//设置布局相关属性
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		
		//创建内容框
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);
		contentLayout.setPadding(10, 5, 10, 20);

		// Unlike BasePayView, the scroll view here has no fixed height, so content, buttons and
		// tips simply stack vertically.
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(scrollParams);
		scrollView.addView(contentLayout);
		
		this.addView(scrollView);

		LinearLayout logoLayout = new LinearLayout(activity);
		logoLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams logoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		logoLayout.setLayoutParams(logoParams);

		// A missing or unreadable logo.png is only printed; the empty logoLayout still takes the
		// first slot.
		try {
			AssetManager assets = activity.getAssets();
			InputStream ins = assets.open("logo.png");
			Bitmap bmp = BitmapFactory.decodeStream(ins);
			BitmapDrawable logo = new BitmapDrawable(bmp);
			ins.close();

			ImageView imageView = new ImageView(activity);
			imageView.setImageDrawable(logo);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, 100);
			imageView.setLayoutParams(imageParams);
			logoLayout.addView(imageView);
		} catch (Exception e) {
			/* ignore logo display error */
			e.printStackTrace();
		}
		contentLayout.addView(logoLayout);
		
		LinearLayout phoneLayout = new LinearLayout(context);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams phoneParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins go through dpToPx so they scale with density; the 100 px logo height and the raw
		// 15 px amount margin do not.
		phoneParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		phoneLayout.setLayoutParams(phoneParams);

		TextView phoneText = new TextView(context);
		// Label and field both use MATCH_PARENT width, so LinearLayout hands out the negative
		// surplus by weight. With row width W, the label of weight 3 gets W minus 3/5 W, about 2/5
		// W. The field of weight 2 gets about 3/5 W.
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,3);
		phoneText.setLayoutParams(textParams);
		phoneText.setTextAppearance(context, android.R.style.TextAppearance_Medium);

		phoneText.setText("收款人户名：");
		phoneText.setGravity(Gravity.RIGHT|Gravity.LEFT);
		phoneLayout.addView(phoneText);

		this.phoneField = new EditText(activity);
		LayoutParams phoneFieldParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,2);
		this.phoneField.setLayoutParams(phoneFieldParams);

		phoneLayout.addView(phoneField);
		contentLayout.addView(phoneLayout);

		/**
		 * 转账金额
		 *  
		 * */
		LinearLayout amountLayout = new LinearLayout(context);
		amountLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams amountParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		amountLayout.setLayoutParams(amountParams);

		TextView amountText = new TextView(context);
		LayoutParams amountTxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,3);
		amountText.setLayoutParams(amountTxParams);
		amountText.setTextAppearance(context, android.R.style.TextAppearance_Medium);

		amountText.setText("转账金额：");
		amountText.setGravity(Gravity.RIGHT|Gravity.LEFT);
		amountLayout.addView(amountText);

		this.amountField = new EditText(activity);
		LayoutParams amountFieldParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,2);

		// This field shares its row with the wrap-content 元 label and has a raw 15 px left margin,
		// so both label and field end up narrower than in the other rows.
		amountFieldParams.setMargins(15, 0, 0, 0);
		this.amountField.setLayoutParams(amountFieldParams);
		// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so a
		// typed amount cannot be negative; submit() still has to reject an empty value.
		this.amountField.setKeyListener(new DigitsKeyListener(false,true));
		amountLayout.addView(this.amountField);

		TextView yuanText = new TextView(context);
		LayoutParams yuanTxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		yuanText.setLayoutParams(yuanTxParams);
		yuanText.setTextAppearance(context, android.R.style.TextAppearance_Medium);

		yuanText.setText("元");
		yuanText.setGravity(Gravity.RIGHT|Gravity.LEFT);
		amountLayout.addView(yuanText);
		contentLayout.addView(amountLayout);

		/**
		 * 支付密码
		 *  
		 * */
		LinearLayout passwordLayout = new LinearLayout(context);
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams passwordParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		passwordParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		passwordLayout.setLayoutParams(passwordParams);

		TextView passwordText = new TextView(context);
		LayoutParams passwordTxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,3);
		passwordText.setLayoutParams(passwordTxParams);
		passwordText.setTextAppearance(context, android.R.style.TextAppearance_Medium);

		passwordText.setText("支付密码：");
		passwordText.setGravity(Gravity.RIGHT|Gravity.LEFT);
		passwordLayout.addView(passwordText);

		this.passwordField = new EditText(activity);
		LayoutParams passwordFieldParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,2);

		this.passwordField.setLayoutParams(passwordFieldParams);
		// TEXT_VARIATION_PASSWORD masks the typed characters.
		this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordLayout.addView(this.passwordField);
		contentLayout.addView(passwordLayout);
		
		LinearLayout errorHintLayout = new LinearLayout(context);
		errorHintLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		hintParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		errorHintLayout.setLayoutParams(hintParams);

		// The empty label with weight 3 mirrors the label column of the rows above, so the red
		// hint lines up under the input fields.
		TextView emptyText = new TextView(context);
		LayoutParams emptyTxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,3);
		emptyText.setLayoutParams(emptyTxParams);
		emptyText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		emptyText.setText("");
		emptyText.setGravity(Gravity.RIGHT|Gravity.LEFT);
		errorHintLayout.addView(emptyText);

		TextView hintText = new TextView(context);
		LayoutParams hintTxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2);
		hintText.setLayoutParams(hintTxParams);
		hintText.setText("（支付密码可以为空）");
		hintText.setTextColor(Color.RED);
		hintText.setGravity(Gravity.RIGHT|Gravity.LEFT);
		errorHintLayout.addView(hintText);
		contentLayout.addView(errorHintLayout);

		//添加按钮框
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		buttonLayout.setLayoutParams(buttonParams);
		
		this.confirmButton = new Button(context);
		confirmButton.setText("转账");
		LayoutParams confirmParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
		confirmButton.setLayoutParams(confirmParams);
		buttonLayout.addView(confirmButton);
		// TransferClickListener receives this view; the cancel button uses CancelClickListener,
		// which calls cancel().
		confirmButton.setOnClickListener(new TransferClickListener(this));
		
		this.cancelButton = new Button(context);
		cancelButton.setText("取消");
		LayoutParams cancelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
		cancelButton.setLayoutParams(cancelParams);
		buttonLayout.addView(cancelButton);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		this.addView(buttonLayout);

		/**
		 * 温馨提示
		 *  
		 * */
		LinearLayout hintLayout = new LinearLayout(context);
		hintLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams hintLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		hintLayout.setGravity(Gravity.CENTER_VERTICAL);
		hintLayoutParams.setMargins(dpToPx(20), 0, dpToPx(10), 0);
		hintLayout.setLayoutParams(hintLayoutParams);

		// Negative top padding of 25 dp shifts the vertically centred tips upward toward the
		// button bar.
		hintLayout.setPadding(0, -dpToPx(25), 0, 0);

		TextView tipText = new TextView(context);
		LayoutParams tipTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipText.setLayoutParams(tipTextParams);

		StringBuilder hintBuilder = new StringBuilder();
		hintBuilder.append("【提示】").append("\n");
		hintBuilder.append("1、收款人户名为收款人注册的账户名；").append("\n");
		hintBuilder.append("2、转账只能转咪咕币；可以输入小数点后两位，如0.01元；").append("\n");
		hintBuilder.append("3、如果未设置支付密码的用户，可以无须输入密码，直接进行转账；");
		tipText.setText(hintBuilder.toString());
		// holo_orange_light is a framework color added in API level 14, so this line needs at
		// least that level at runtime.
		tipText.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_light));
		tipText.setGravity(Gravity.RIGHT|Gravity.LEFT);
		hintLayout.addView(tipText);
		this.addView(hintLayout);
	}
	
	/**
	 * dp转px
	 * @param dp dp值
	 * @return 返回dp值对应的px值
	 */
	private int dpToPx(float dp) {
		// Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// plus 0.5 gives 28.
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 输入框错误
	 * @param field 对应的输入栏
	 * @param msg 错误信息
	 * */
	private static void showFieldError(EditText field, String msg) {
		// msg is inserted into HTML and shown in blue; requestFocus comes first because setError
		// shows its popup only on a focused field.
		String content = "<font color='blue'>" + msg + "</font>";
		Spanned spanned = Html.fromHtml(content);
		field.requestFocus();
		field.setError(spanned);
	}

	/**
	 * 取消转账
	 * */
	protected final void cancel() {
		activity.finishWithResult(null);

	}

	/**
	 * 提交用户数据
	 * 1.判断手机格式
	 * 2.判断金额
	 * 3.提交数据
	 * */
	protected final void submit() {
		// 判断用户输入
		final		String phone = this.phoneField.getText().toString();
		// All three values are read from the fields here, on the thread running submit(), and
		// these strings are what TransferRunnable receives.
		final		String amount = this.amountField.getText().toString();
		final		String password = this.passwordField.getText().toString();

		// 本地判断输入数据是否正确
		if (phone == null || !Pattern.compile("^0{0,1}(1)[0-9]{10}$").matcher(phone).matches()) {
			// The recipient must match ^0{0,1}(1)[0-9]{10}$: an optional leading 0, then 1, then
			// exactly ten digits, so "12345678901" and "012345678901" pass while a 10-digit value
			// or one with spaces fails.
			showFieldError(phoneField, "请输入正确的手机号码");
			return;
		}
		// 支付密码可以为空
		if (amount == null || "".equalsIgnoreCase(amount)) {
			// Only an empty amount is rejected; a value such as "." or "0.001" passes this check,
			// and the password may be empty.
			showFieldError(amountField, "金额不能为空");
			return;
		}
		// 提交转账请求
		activity.showProgress("请稍候...");
		new Thread(new TransferRunnable(this,amount, phone,password)).start();
	}
}
