/*
 * Any toggle of the remember box clears the first-use flag. After that, the stored check state
 * rather than the first-use default decides the box on the next login screen. The new checked
 * state is not stored here.
 */
package com.cmsc.cmmusic.common;

import android.widget.CompoundButton;

final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {

    private LoginView view;

    RememberCheckListener(LoginView loginView) {
        this.view = loginView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (MusicApi.isFirstUse(this.view.activity)) {
            //切换状态为非首次使用
            MusicApi.saveFirstUse(this.view.activity, false);
        }
    }
}
