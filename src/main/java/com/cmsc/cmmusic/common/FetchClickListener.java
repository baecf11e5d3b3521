/*
 * Click handler that shows a waiting dialog and starts a new FetchThread on every click; that
 * thread dismisses the dialog in its finally block.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

final class FetchClickListener implements View.OnClickListener {

    MusicDownloadView view;

    FetchClickListener(MusicDownloadView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // 显示获取过程和等待提示
        view.activity.showProgress("请稍候...");
        // 启动线程获取信息
        new FetchThread(this).start();
    }
}
