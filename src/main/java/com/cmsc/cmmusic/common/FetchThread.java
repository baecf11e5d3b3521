/*
 * Background thread that calls MusicApi.querySongMonth for the view's activity and routes the
 * outcome. A success is posted to the UI thread through the view's handler. A failure or any
 * exception shows a toast. The progress dialog is dismissed in every case.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.SongMonthResult;

final class FetchThread extends Thread {

    FetchClickListener listener;

    FetchThread(FetchClickListener listener) {
        super();
        this.listener = listener;
    }

    public final void run() {
        try {
            // 获取信息
            SongMonthResult result = MusicApi.querySongMonth(listener.view.activity);
            // Only a non-null result whose code equals this literal is posted. The finally block
            // dismisses progress right after posting, so the dialog can close before
            // ShowResultTask runs.
            if (result != null && "000000".equals(result.getResultCode())) {
                // 处理获取的信息
                listener.view.handler.post(new ShowResultTask(this, result));
            } else {
                // 获取失败
                listener.view.activity.showToast("请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 获取失败
            listener.view.activity.showToast("请求失败");
        } finally {
            // 关闭等待进度条
            listener.view.activity.dismissProgress();
        }
    }

}
