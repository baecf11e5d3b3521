/*
 * Builds the registration form in code. A scroll area holds the logo, the phone, password and
 * confirm-password rows, and an agreement checkbox with a link; a register/cancel button bar and
 * an orange tip follow below it. AgreementCheckListener, RegisterClickListener and
 * RegisterCancelClickListener are each given this view. submitRegistration checks the three fields
 * in order and marks the first bad one. Only when all pass does it show a progress dialog and run
 * MemberRegisterTask on a new thread.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public final class RegisterView extends LinearLayout {

	/**
	 * Protected, which also gives package access, so classes in this package such as the listeners
	 * handed this view can reach the hosting activity.
	 */
	protected CMMusicActivity activity;
	/**
	 * 根part布局
	 */
	private LinearLayout scrollContent = null;
	/**
	 * 根part中按钮栏布局
	 */
	private LinearLayout buttonBar = null;
	/**
	 * 注册按钮
	 */
	protected Button registerButton = null;
	/**
	 * 取消按钮
	 */
	private Button cancelButton = null;
	/**
	 * 输入项
	 */
	private EditText phoneInput;

	private EditText passwordInput;

	private EditText confirmInput;
	/**
	 * 协议选择框
	 */
	private CheckBox agreeCheckBox;
	/**
	 * 协议显示
	 */
	private TextView agreementText;
	/**
	 * 协议内容
	 */
	private SpannableString agreementSpan;

	public RegisterView(Context context, Bundle bundle) {
		super(context);
		// The context must be a CMMusicActivity, otherwise this cast throws ClassCastException.
		this.activity = ((CMMusicActivity) context);

		// 设置根部局
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		scrollContent = new LinearLayout(context);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		scrollContent.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Padding here is in raw pixels, unlike the dp-converted margins on the rows.
		scrollContent.setPadding(10, 5, 10, 20);

		final ScrollView scrollLayout = new ScrollView(context);
		// The scroll view wraps its content, so the button bar and tip added later to this
		// vertical layout come directly after the form.
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollLayout.setLayoutParams(scrollParams);
		scrollLayout.addView(scrollContent);
		this.addView(scrollLayout);

		// 应用Icon图标
		LinearLayout logoLayout = new LinearLayout(activity);
		logoLayout.setOrientation(LinearLayout.VERTICAL);
		logoLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		InputStream is;
		// A missing or unreadable logo.png is only printed; the empty logo layout is still added.
		try {
			is = activity.getAssets().open("logo.png");
			Bitmap bitmap = BitmapFactory.decodeStream(is);

			BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);

			is.close();

			ImageView logoView = new ImageView(activity);
			logoView.setImageDrawable(bmpDraw);// 设置显示图片
			logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 100);
			// The logo is fixed at 100 raw pixels high and scaled to fit inside that height.
			logoView.setLayoutParams(logoLayoutParams);

			logoLayout.addView(logoView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		scrollContent.addView(logoLayout);

		// 手机号码
		LinearLayout accountLayout = new LinearLayout(context);
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		accountLayoutParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		accountLayout.setLayoutParams(accountLayoutParams);

		// 账户名标签
		TextView accountLabel = new TextView(context);
		// Label and input are both MATCH_PARENT, so LinearLayout shares out the negative leftover
		// by weight. Ignoring padding, a 900-pixel row has -900 to share: the weight-2 label loses
		// 600 and keeps 300, and the weight-1 input loses 300 and keeps 600.
		accountLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		accountLabel.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		accountLabel.setText("账户名：");
		accountLabel.setGravity(Gravity.FILL_HORIZONTAL);
		accountLayout.addView(accountLabel);

		// 手机号码输入框
		phoneInput = new EditText(activity);
		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		// DigitsKeyListener(false, false) accepts only the digits 0 to 9, with no sign or decimal
		// point, so extra characters a phone keypad offers are rejected.
		phoneInput.setKeyListener(new DigitsKeyListener(false, false));
		accountLayout.addView(phoneInput);

		scrollContent.addView(accountLayout);// 第一行

		// 密码输入框
		LinearLayout passwordLayout = new LinearLayout(context);
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		passwordLayoutParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		passwordLayout.setLayoutParams(passwordLayoutParams);

		// 密码标签
		TextView passwordText = new TextView(context);

		passwordText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		passwordText.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		passwordText.setText("密码：");
		passwordText.setGravity(Gravity.FILL_HORIZONTAL);
		passwordLayout.addView(passwordText);

		// 密码输入框
		passwordInput = new EditText(activity);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The password variation masks the typed characters; the confirm field below uses the same
		// type.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordLayout.addView(passwordInput);
		
		scrollContent.addView(passwordLayout);// 第二行

		// 第三行
		LinearLayout confirmLayout = new LinearLayout(context);
		confirmLayout.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		confirmLayoutParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		confirmLayout.setLayoutParams(confirmLayoutParams);

		// 确认密码的text
		TextView confirmText = new TextView(context);

		confirmText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		confirmText.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		confirmText.setText("确认密码：");
		confirmText.setGravity(Gravity.FILL_HORIZONTAL);
		confirmLayout.addView(confirmText);

		// 确认密码输入框
		confirmInput = new EditText(activity);
		confirmInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmLayout.addView(confirmInput);
		
		scrollContent.addView(confirmLayout);// 第三行

		// 确认，协议、
		LinearLayout agreeLayout = new LinearLayout(context);
		agreeLayout.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams agreeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		agreeLayoutParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		agreeLayout.setLayoutParams(agreeLayoutParams);

		// 协议选择框
		agreeCheckBox = new CheckBox(context);
		agreeCheckBox.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		agreeCheckBox.setText("确认");
		agreeCheckBox.setGravity(Gravity.CENTER_VERTICAL);
		agreeLayout.addView(agreeCheckBox);
		// Attaching the listener does not fire it, so the register button's starting state is set
		// separately further down.
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
		
		// 协议显示框
		agreementText = new TextView(activity);
		agreementText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		agreementText.setGravity(Gravity.CENTER_VERTICAL);
		agreeLayout.addView(agreementText);

		scrollContent.addView(agreeLayout);// 第四行
		
		// 协议
		agreementSpan = new SpannableString("《星河通信的用户协议》");
		// The span covers index 0 to 11, the whole 11-character title, so the entire title is one
		// link.
		agreementSpan.setSpan(new URLSpan("http://www.baidu.com"), 0, 11,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(agreementSpan);
		// Without LinkMovementMethod the URLSpan would be drawn but tapping it would not open the
		// link.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		// 按钮
		buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		buttonBar.setLayoutParams(buttonLayoutParams);

		// 提交按钮
		registerButton = new Button(context);
		registerButton.setText("注册");
		// Both buttons wrap their content and the 0.7/0.3 weights split the spare row width 7 to
		// 3; with 300 spare pixels, register gains 210 and cancel 90.
		LayoutParams registerParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,0.7f);
		registerButton.setLayoutParams(registerParams);
		if (agreeCheckBox != null) {
			// A newly created CheckBox is unchecked, so register starts disabled until the
			// agreement is ticked.
			registerButton.setEnabled(agreeCheckBox.isChecked());
		}
		buttonBar.addView(registerButton);
		registerButton.setOnClickListener(new RegisterClickListener(this));

		// 取消
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		
		LayoutParams cancelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,0.3f);
		cancelButton.setLayoutParams(cancelParams);
		buttonBar.addView(cancelButton);

		cancelButton.setOnClickListener(new RegisterCancelClickListener(this));

		// The button bar is a direct child of this vertical layout, placed after the scroll view
		// rather than inside it.
		this.addView(buttonBar);
		
		// 提示信息
		LinearLayout tipLayout = new LinearLayout(context);
		tipLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		tipLayout.setGravity(Gravity.CENTER_VERTICAL);
		tipLayoutParams.setMargins(dpToPx(20), 0, dpToPx(10), 0);
		tipLayout.setLayoutParams(tipLayoutParams);
		// A negative top padding of 25 dp pulls the tip text upward toward the button bar.
		tipLayout.setPadding(0, -dpToPx(25), 0, 0);
		
		TextView tipText = new TextView(context);
		tipText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tipText.setText("【提示】\n使用本手机号注册免费：");
		tipText.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_light));
		tipText.setGravity(Gravity.FILL_HORIZONTAL);
		tipLayout.addView(tipText);
		this.addView(tipLayout);
	}

	/**
	 * dp转换为像素
	 */
	private int dpToPx(float dp) {
		// Rounds dp times density to the nearest pixel: 10 dp at density 1.5 gives 15.0 + 0.5 =
		// 15.5, truncated to 15.
		float px = dp * (activity.getResources().getDisplayMetrics().density);
		return (int) (px + 0.5f);
	}

	/**
	 * The message is wrapped in a blue font tag and parsed by Html.fromHtml, so it is treated as
	 * HTML. Focus is requested first so the error popup shows on that field.
	 */
	private static void showError(EditText input, String message) {
		Spanned error = Html.fromHtml("<font color='blue'>" + message
				+ "</font>");
		input.requestFocus();
		input.setError(error);
	}

	/**
	 * 返回事件处理
	 */
	protected final void goBack() {
		// 关闭当前界面
		activity.finishWith(null);
	}

	/**
	 * 提交注册信息
	 */
	protected final void submitRegistration() {

		// 手机号码
		String phone = phoneInput.getText().toString();

		// 密码
		String pass = passwordInput.getText().toString();

		// 确认密码
		String confirm = confirmInput.getText().toString();

		// 校验输入的手机号
		if (phone == null || !Pattern.compile("^0{0,1}(1)[0-9]{10}$").matcher(phone).matches()) {
			// Reached when the phone fails the pattern: an optional leading 0, then 1, then
			// exactly ten digits. Eleven digits starting with 1 pass, as do twelve starting with
			// 01; ten digits or a leading 2 fail. Only the first failing check gets an error.
			showError(phoneInput, "请输入正确的手机号码");
		} else if (pass == null || "".equalsIgnoreCase(pass)) {// 判断密码
			// Comparing to the empty string with equalsIgnoreCase is just an emptiness test; a
			// password of spaces passes.
			showError(passwordInput, "密码不能为空");
		} else if (confirm == null || "".equals(confirm)) {// 确认密码
			// The confirm field shows the same empty-field message as the password field.
			showError(confirmInput, "密码不能为空");
		} else if (!pass.equals(confirm)) {
			// Reached only when both fields are non-empty; the comparison is case-sensitive.
			showError(confirmInput, "密码不一致");
		} else {
			// 弹出进度对话框
			activity.showProgress("请稍候...");
			// The progress dialog is shown on the UI thread before the registration task starts on
			// a new thread with the phone and password.
			new Thread(new MemberRegisterTask(this, phone, pass)).start();
		}
	}
}
