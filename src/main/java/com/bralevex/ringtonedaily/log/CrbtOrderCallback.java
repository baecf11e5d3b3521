package com.bralevex.ringtonedaily.log;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.ResultCallback;
import com.bralevex.ringtonedaily.data.StoragePaths;

final class CrbtOrderCallback implements ResultCallback {
    private CrbtOrderTask task;

    CrbtOrderCallback(CrbtOrderTask crbtOrderTask) {
        task = crbtOrderTask;
    }

    /**
     * Only logs, then quits the task's looper so its thread ends. A null result, or a code not
     * equal to StoragePaths.defaultCode, counts as failure, and nothing is broadcast either way.
     */
    @Override
    public final void onResult(BaseResult baseResult) {
        if (baseResult == null || !baseResult.getResCode().equals(StoragePaths.defaultCode)) {
            if (baseResult == null) {
                Logger.info("ringtone", "Give CRBT failed!");
            } else {
                Logger.info("ringtone", "Give CRBT failed, message : " + baseResult.toString());
            }
        } else {
            Logger.debug("ringtone", "Give CRBT succeeded!" + baseResult.toString());
        }
        task.looper.quit();
    }
}
