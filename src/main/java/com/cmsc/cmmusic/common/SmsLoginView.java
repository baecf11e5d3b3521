/*
 * SMS-code login screen built on BasePayView. It adds a notice, a digits-only phone field, and a
 * row holding a code field and a send-code button to the inherited content layout. phoneInput is
 * package-visible so SendSmsClickListener can read it. confirm checks the phone with isValidPhone,
 * then the code for emptiness, and only then starts SmsLoginRunnable on a new thread behind a
 * progress dialog. showResult is left empty.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmsc.cmmusic.common.model.PolicyResult;

import java.util.regex.Pattern;

/**
 * 短信验证码登录界面
 */
public final class SmsLoginView extends BasePayView {

	/**
	 * 手机号码输入框
	 */
	EditText phoneInput;

	/**
	 * 验证码输入框
	 */
	private EditText codeInput;

	/**
	 * 
	 * @param context
	 * @param extras
	 */
	public SmsLoginView(Context context, Bundle extras) {
		// The superclass gets a null second argument and the extras bundle is not used; the
		// activity and contentLayout fields used below are inherited and must already be set.
		super(context, null);
		setVisibility(View.VISIBLE);

		// 提示信息
		TextView tip = new TextView(this.activity);
		tip.setTextAppearance(this.activity,
				android.R.style.TextAppearance_Medium);
		tip.setText("\n尊敬的用户，您正在使用星河通信提供的音乐服务，请使用短信验证码登录。");
		contentLayout.addView(tip);

		// 手机号码输入框
		phoneInput = new EditText(this.activity);

		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneInput.setHint("请输入您的手机号码");
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		// Only the digits 0 to 9 are accepted, with no sign or decimal point.
		phoneInput.setKeyListener(new DigitsKeyListener(false, false));

		contentLayout.addView(phoneInput);

		// 验证码输入和发送
		LinearLayout smsLayout = new LinearLayout(this.activity);
		smsLayout.setOrientation(LinearLayout.HORIZONTAL);
		smsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		smsLayout.setGravity(Gravity.CENTER_VERTICAL);

		// 验证码输入框
		codeInput = new EditText(this.activity);

		// The code field and the send button both have MATCH_PARENT width and weight 0.5, so they
		// split the row into equal halves.
		codeInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		codeInput.setHint("请输入短信验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 限制只能输入数字
		codeInput.setKeyListener(new DigitsKeyListener(false, false));

		smsLayout.addView(codeInput);

		// 短信获取按钮
		Button smsButton = new Button(this.activity);
		smsButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		smsButton.setText("获取短信验证码");
		smsButton.setOnClickListener(new SendSmsClickListener(this));
		smsLayout.addView(smsButton);

		contentLayout.addView(smsLayout);
	}

	/**
	 * 校验手机号码
	 * 
	 * @param phone
	 *            输入的手机号码
	 * @return 是否为合法的手机号码
	 */
	static boolean isValidPhone(String phone) {
		// Matches an optional leading 0, a 1, then exactly ten digits. Pattern.matcher throws
		// NullPointerException on null, so callers check for null first; the pattern is compiled
		// on every call.
		return Pattern.compile("^0{0,1}(1)[0-9]{10}$").matcher(phone).matches();
	}

	@Override
	final void showResult(PolicyResult result) {
		// 短信登录不处理此回调
	}

	/**
	 * 短信验证登录
	 */
	@Override
	protected final void confirm() {
		// 获取输入的手机号码
		String phone = phoneInput.getText().toString();
		// 获取输入的验证码
		String code = codeInput.getText().toString();
		// 校验输入的手机号
		if (phone == null || !isValidPhone(phone)) {
			// Only the first failing field gets an error. The code is checked only after the phone
			// passes, and only for being non-empty, not for its length or digits.
			phoneInput.setError("请正确输入手机号码");
		} else if (code == null || code.length() == 0) {
			codeInput.setError("请输入短信验证码");
		} else {
			activity.showProgress("请稍候...");
			// The progress dialog is shown before SmsLoginRunnable starts on a new thread with
			// this view, the phone and the code.
			new Thread(new SmsLoginRunnable(this, phone, code)).start();
		}
	}
}
