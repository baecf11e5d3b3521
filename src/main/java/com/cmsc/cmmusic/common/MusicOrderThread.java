/*
 * Worker thread that sends a gifted song for GiftFriendView. In net mode it calls presentCrbt with
 * the friend's number and the bundle's MusicId, then shows its result. In sms mode it shows a null
 * result without making any request. Any exception also shows a null result, and the progress
 * dialog is dismissed in finally.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;

final class MusicOrderThread extends Thread {

    private final String phone;
    private GiftFriendView view;

    MusicOrderThread(GiftFriendView parent, String phone) {
        super();
        view = parent;
        this.phone = phone;
    }

    public final void run() {
        try {
            BaseResult result = null;
            switch (view.authMode) {
                case net:
                    result = MusicApi.presentCrbt(view.activity, phone, view.bundle.getString("MusicId"));
                    view.activity.showResult(result);
                    break;
                case sms:
                    view.activity.showResult((BaseResult) null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.activity.showResult((BaseResult) null);
        } finally {
            view.activity.dismissProgress();
        }
    }
}
