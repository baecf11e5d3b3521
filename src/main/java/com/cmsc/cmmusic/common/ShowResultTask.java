/*
 * Runs on the view's handler after FetchThread succeeds. It replaces the activity's content with a
 * new ResultView built from an empty Bundle and passes result.getResult() to the view's callback.
 * Only then does it bind that callback to the new view.
 */
package com.cmsc.cmmusic.common;

import android.os.Bundle;

import com.cmsc.cmmusic.common.model.SongMonthResult;

final class ShowResultTask implements Runnable {

    private FetchThread fetcher;
    private final SongMonthResult result;

    ShowResultTask(FetchThread fetcher, SongMonthResult result) {
        this.fetcher = fetcher;
        this.result = result;
    }

    @Override
    public final void run() {
        // 显示查询结果视图
        ResultView view = new ResultView(fetcher.listener.view.activity, new Bundle());
        fetcher.listener.view.activity.setContentView(view);
        fetcher.listener.view.callback.showResult(result.getResult());
        view.bind(fetcher.listener.view.callback);
    }
}
