/*
 * Receives a request's outcome; FinishCallbackRunnable may pass null.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;

public interface ResultCallback {
    /**
     * 结果回调
     */
	void onResult(BaseResult result);
	
}
