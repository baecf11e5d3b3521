/*
 * Runnable that does the login call on a worker thread. It encrypts the password, wraps the
 * account and the encrypted password in the request XML, and posts it. It then parses the account
 * result and hands it to the activity. Any exception becomes a retry toast, and the progress
 * dialog opened by LoginView.login is dismissed in the finally block.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.AccountResult;
import java.io.InputStream;

final class LoginRequest implements Runnable {

    private final String account;
    private final String password;
    private LoginView view;

    LoginRequest(LoginView loginView, String phone, String password) {
        view = loginView;
        this.account = phone;
        this.password = password;
    }

    @Override
    public final void run() {
        try {
            StringBuilder innerXml = new StringBuilder();
            String key = "CHANGEME";

            // Only the password is encrypted; the account goes into the XML as typed.
            String encryptedPassword = Crypto.encrypt(password, key);
            innerXml.append("<accountName>").append(this.account).append("</accountName>");
            innerXml.append("<password>").append(encryptedPassword).append("</password>");

            String xml = MusicApi.buildRequestXml(innerXml.toString());
            String url = "http://203.0.113.10:90/wapServer/1.0/pay/member/login";
            InputStream response = MusicApi.postRequest(this.view.activity, url, xml);
            AccountResult result = MusicApi.parseAccount(response);
            this.view.activity.showResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            this.view.activity.showToast("登陆失败，请重试");
        } finally {
            this.view.activity.dismissProgress();
        }
    }
}
