package com.bralevex.ringtonedaily.log;

import android.content.Context;
import android.os.Looper;

import com.cmsc.cmmusic.common.CrbtApi;

final class CrbtOrderTask implements Runnable {
    private Context context;
    private String songId;
    Looper looper;
    CrbtOrderTask(Context context, String songId) {
        this.context = context;
        this.songId = songId;
    }
    @Override
    public final void run() {
        // Gives this worker thread a message queue, and loop() keeps the thread processing it
        // after startOrderByMusicId returns, until the callback quits the looper.
        Looper.prepare();
        looper = Looper.myLooper();
        CrbtApi.startOrderByMusicId(this.context, this.songId, new CrbtOrderCallback(this));
        Looper.loop();
    }
}
