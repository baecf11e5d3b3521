package com.bralevex.ringtonedaily.log;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.CrbtApi;
import com.bralevex.ringtonedaily.data.StoragePaths;

final class CrbtSetTask implements Runnable {
    private Context context;
    private String songId;
    private String param;

    CrbtSetTask(Context context, String songId, String param) {
        this.context = context;
        this.songId = songId;
        this.param = param;
    }

    /**
     * The result is checked on this thread as soon as setDefaultTone returns. Only a result
     * whose code equals StoragePaths.defaultCode sends the broadcast; failures send nothing.
     */
    @Override
    public final void run() {
        Looper.prepare();
        BaseResult baseResult = CrbtApi.setDefaultTone(this.context, this.songId);
        if (baseResult != null && baseResult.getResCode().equals(StoragePaths.defaultCode)) {
            Intent intent = new Intent("com.bralevex.ringtonedaily.setcrbtsucceeded");
            intent.putExtra("songid", this.songId);
            intent.putExtra("param", this.param);
            this.context.sendBroadcast(intent);
        }
    }
}
