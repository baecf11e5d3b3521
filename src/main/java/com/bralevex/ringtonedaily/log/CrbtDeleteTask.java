package com.bralevex.ringtonedaily.log;

import android.content.Context;
import android.os.Looper;

import com.cmsc.cmmusic.common.CrbtApi;

final class CrbtDeleteTask implements Runnable {
    final Context context;
    final String songId;

    CrbtDeleteTask(Context context, String songId) {
        this.context = context;
        this.songId = songId;
    }

    @Override
    public final void run() {
        // Same pattern as the order task: a looper is prepared on this worker thread and then run
        // after the startDeleteTone call, until the callback, run on it, quits it.
        Looper.prepare();
        CrbtApi.startDeleteTone(this.context, this.songId, new CrbtDeleteCallback(this));
        Looper.loop();
    }
}
