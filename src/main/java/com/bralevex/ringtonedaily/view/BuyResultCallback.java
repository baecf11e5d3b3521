/*
 * Turns the result of a ringback-tone purchase into one broadcast on the view's context. A success
 * code triggers CrbtApi.setDefaultTone for the task's product. The broadcast then reports either
 * buy-and-set succeeded or buy-only succeeded, and both carry task.param. A non-success code
 * broadcasts the server message, and a null result broadcasts the failure action with no extra.
 */
package com.bralevex.ringtonedaily.view;

import android.content.Intent;

import com.cmsc.cmmusic.common.CrbtApi;
import com.cmsc.cmmusic.common.ResultCallback;
import com.cmsc.cmmusic.common.model.BaseResult;
import com.bralevex.ringtonedaily.data.StoragePaths;
import com.bralevex.ringtonedaily.log.Logger;

final class BuyResultCallback implements ResultCallback {
	private BuyRingTask task;

	BuyResultCallback(BuyRingTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(BaseResult result) {
		Intent intent = new Intent();
		if (result != null) {
			Logger.debug("ringtone", "buy ring result : "
						+ result.toString());

			String resultCode = result.getResCode();
			// Success means a result code equal to StoragePaths.defaultCode. The same test decides
			// whether setting the default tone worked.
			if (resultCode.equals(StoragePaths.defaultCode)) {
				BaseResult queryBaseResult = CrbtApi.setDefaultTone(task.view.context,
						task.productId);
				if (queryBaseResult != null
						&& queryBaseResult.getResCode().equals(
								StoragePaths.defaultCode)) {
					intent.setAction("com.bralevex.ringtonedaily.buycrbtsetsucceeded");
					intent.putExtra("param", task.param);
				} else {
					intent.setAction("com.bralevex.ringtonedaily.buycrbtsucceeded");
					intent.putExtra("param", task.param);
				}
			} else {
				intent.setAction("com.bralevex.ringtonedaily.buycrbtmsg");
				intent.putExtra("param", result.getResMsg());
			}
		} else {
			Logger.debug("ringtone", 
					"buy ring failed because of null");
			intent.setAction("com.bralevex.ringtonedaily.buycrbtfailed");
		}
		
		task.view.context.sendBroadcast(intent);
	}
}
