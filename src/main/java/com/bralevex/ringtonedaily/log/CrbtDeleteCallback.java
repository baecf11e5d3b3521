/*
 * Handles the result of the ring-back tone delete started by CrbtDeleteTask. It quits that task's
 * looper and, on success, broadcasts removecrbtsucceeded with the deleted song id as the "param"
 * extra.
 */
package com.bralevex.ringtonedaily.log;

import android.content.Intent;
import android.os.Looper;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.ResultCallback;
import com.bralevex.ringtonedaily.data.StoragePaths;

final class CrbtDeleteCallback implements ResultCallback {
    private CrbtDeleteTask task;

    CrbtDeleteCallback(CrbtDeleteTask crbtDeleteTask) {
        task = crbtDeleteTask;
    }

    @Override
    public final void onResult(BaseResult baseResult) {
        // Runs on the task's looper, which stops after this call so the task's thread ends.
        Looper.myLooper().quit();
        // Success means the result code equals StoragePaths.defaultCode; a null result or any
        // other code only logs and broadcasts nothing.
        if (baseResult == null || !baseResult.getResCode().equals(StoragePaths.defaultCode)) {
            Logger.debug("ringtone", "delete ring failed because of null");
            return;
        }
        Logger.debug("ringtone", "delete ring result : " + baseResult.toString());
        Intent intent = new Intent("com.bralevex.ringtonedaily.removecrbtsucceeded");
        intent.putExtra("param", task.songId);
        task.context.sendBroadcast(intent);
    }
}
