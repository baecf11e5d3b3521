/*
 * Forwards a click on the login button to LoginView.login, which validates the fields and starts
 * the login request.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    private LoginView view;

    LoginClickListener(LoginView parent) {
        view = parent;
    }

    @Override
    public final void onClick(View v) {
        //登录
        view.login();
    }

}
