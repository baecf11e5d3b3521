/*
 * Login screen for a phone account and password, built entirely in code. The constructor lays out
 * a scrolling form (logo, account row, password row, remember box) with the login button row
 * outside the scroll area. It also restores the remember state and saved name from MusicApi
 * preferences. login checks the input, saves the remember state and name, shows progress and runs
 * LoginRequest on a new thread. saveAccount stores the same preferences without logging in, then
 * reports a null result to the activity.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmsc.cmmusic.common.model.BaseResult;

import java.io.InputStream;
import java.util.regex.Pattern;

public final class LoginView extends LinearLayout {
    protected CMMusicActivity activity = null;

    private LinearLayout contentLayout = null;
    private LinearLayout buttonLayout = null;

    private CheckBox rememberCheckBox;
    private EditText accountInput;
    private EditText passwordInput;

    private Button loginButton = null;

    public LoginView(Context context, Bundle bundle) {
        super(context);
        // The cast throws ClassCastException if the view is created with any context that is not a
        // CMMusicActivity.
        this.activity = (CMMusicActivity) context;

        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.contentLayout.setPadding(10, 5, 10, 20);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only contentLayout scrolls; the button row is later added to this view after the
        // ScrollView, not inside it.
        scrollView.addView(this.contentLayout);

        this.addView(scrollView);

        LinearLayout logoLayout = new LinearLayout(this.activity);
        logoLayout.setOrientation(LinearLayout.VERTICAL);
        logoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // If opening the logo asset fails, the exception is only logged and the empty logoLayout
        // is still added, so the rest of the form still builds.
        try {
            InputStream inputStream = this.activity.getAssets().open("logo.png");
            Bitmap bm = BitmapFactory.decodeStream(inputStream);
            BitmapDrawable bmpDraw = new BitmapDrawable(bm);
            inputStream.close();

            ImageView imgView = new ImageView(this.activity);
            imgView.setImageDrawable(bmpDraw);
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Logo height is 100 raw pixels and is not passed through dpToPx like the margins.
            imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
            logoLayout.addView(imgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.contentLayout.addView(logoLayout);

        LinearLayout accountLayout = new LinearLayout(context);
        accountLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins go through dpToPx so they scale with screen density; the bottom margin is 0.
        params.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
        accountLayout.setLayoutParams(params);

        TextView text = new TextView(context);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        text.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        text.setText("账户名：");
        text.setGravity(Gravity.FILL_HORIZONTAL);
        accountLayout.addView(text);

        this.accountInput = new EditText(this.activity);
        this.accountInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        this.accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Digits only, matching the digit-only pattern that login checks.
        this.accountInput.setKeyListener(new DigitsKeyListener(false, false));
        accountLayout.addView(this.accountInput);

        this.contentLayout.addView(accountLayout);

        LinearLayout passwordLayout = new LinearLayout(context);
        passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pwdParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
        passwordLayout.setLayoutParams(pwdParams);

        text = new TextView(context);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        text.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        text.setText("密码：");
        text.setGravity(Gravity.FILL_HORIZONTAL);
        passwordLayout.addView(text);

        this.passwordInput = new EditText(this.activity);
        this.passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Text input with the password variation, so typed characters are masked.
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordLayout.addView(this.passwordInput);

        this.contentLayout.addView(passwordLayout);

        LinearLayout checkLayout = new LinearLayout(context);
        checkLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A left margin of 20 dp indents the checkbox against the 10 dp rows above it.
        checkParams.setMargins(dpToPx(20), dpToPx(10), dpToPx(10), 0);
        checkLayout.setLayoutParams(checkParams);


        this.rememberCheckBox = new CheckBox(context);
        this.rememberCheckBox.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.rememberCheckBox.setText("记住账户名");
        this.rememberCheckBox.setGravity(Gravity.CENTER_VERTICAL);
        checkLayout.addView(this.rememberCheckBox);
        // The listener is registered before the restored state below is applied, so those
        // setChecked(true) calls notify it whenever they change the box.
        this.rememberCheckBox.setOnCheckedChangeListener(new RememberCheckListener(this));

        this.contentLayout.addView(checkLayout);

        // On first use the box starts checked; login clears the first-use flag once valid input is
        // submitted.
        if (MusicApi.isFirstUse(this.activity)) {
            this.rememberCheckBox.setChecked(true);
        }

        // A saved check state both ticks the box and refills the account field with the saved
        // name.
        if (MusicApi.isCheckState(this.activity)) {
            this.rememberCheckBox.setChecked(true);
            String name = MusicApi.getName(this.activity);
            this.accountInput.setText(name);
        }

        this.buttonLayout = new LinearLayout(context);
        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        loginParams.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
        this.buttonLayout.setLayoutParams(loginParams);

        this.loginButton = new Button(context);
        this.loginButton.setText("登陆");
        this.loginButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.addView(this.loginButton);
        this.loginButton.setOnClickListener(new LoginClickListener(this));

        this.addView(this.buttonLayout);

    }

    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5 before truncating,
     * which rounds. At density 0.75, 10 dp gives 7.5 + 0.5 = 8.0, so 8. At density 1.5 it gives
     * 15.5, so 15.
     */
    private int dpToPx(float dp) {
        // 获取屏幕密度
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Wraps the message in a blue HTML font span. Focus moves to the field before the error is
     * set, so the error popup appears on that field.
     */
    private static void showError(EditText input, String error) {
        Spanned htmlError = Html.fromHtml("<font color='blue'>" + error + "</font>");
        input.requestFocus();

        input.setError(htmlError);
    }

    /**
     * Saves the remember state and the typed account name without logging in, then hands a null
     * result to the activity. Both branches store the name; only the saved check flag follows the
     * box.
     */
    protected final void saveAccount() {
        String account = this.accountInput.getText().toString();
        if (this.rememberCheckBox.isChecked()) {
            MusicApi.saveCheckState(activity, true);
            MusicApi.saveName(activity, account);
        } else {
            MusicApi.saveCheckState(activity, false);
            MusicApi.saveName(activity, account);
        }

        this.activity.showResult((BaseResult) null);
    }


    /**
     * Checks the phone first and the password second, and stops at the first bad field, so only
     * one error shows. On valid input it clears the first-use flag, stores the remember state and
     * name, shows progress and starts LoginRequest, which dismisses the progress when it ends.
     */
    protected final void login() {
        String phone = this.accountInput.getText().toString();
        String password = this.passwordInput.getText().toString();

        // The number must be an optional 0, then 1, then ten more digits. So 11 digits starting
        // with 1 pass, or 12 with a leading 0; anything else shows the phone error.
        if (phone == null || !Pattern.compile("^0{0,1}(1)[0-9]{10}$").matcher(phone).matches()) {
            LoginView.showError(this.accountInput, "请正确输入手机号码");
        } else if (password == null || "".equals(password)) {
            LoginView.showError(this.passwordInput, "密码不能为空");
        } else {
            if (MusicApi.isFirstUse(activity)) {  // 首次使用
                //已经输入完用户名和密码，切换状态为非首次使用
                MusicApi.saveFirstUse(activity, false);
            }

            final String account = this.accountInput.getText().toString();
            if (this.rememberCheckBox.isChecked()) {
                MusicApi.saveCheckState(activity, true);
                MusicApi.saveName(activity, account);
            } else {
                MusicApi.saveCheckState(activity, false);
                MusicApi.saveName(activity, account);
            }

            this.activity.showProgress("请稍候...");
            // The request runs off the UI thread with phone and password as read here, so later
            // edits to the fields do not affect it.
            new Thread(new LoginRequest(this, phone, password)).start();
        }
    }
}
