package com.bralevex.ringtonedaily.view;

import android.content.Intent;

import com.cmsc.cmmusic.common.an;
import com.cmsc.cmmusic.common.q;
import com.cmsc.cmmusic.common.a.t;
import com.bralevex.ringtonedaily.data.StoragePaths;
import com.bralevex.ringtonedaily.log.Logger;

final class BuyResultCallback implements q {
	private BuyRingTask task;

	BuyResultCallback(BuyRingTask task) {
		this.task = task;
	}

	@Override
	public final void a(t result) {
		Intent intent = new Intent();
		if (result != null) {
			Logger.debug("ringtone", "buy ring result : "
						+ result.toString());

			String resultCode = result.o();
			if (resultCode.equals(StoragePaths.defaultCode)) {
				t queryBaseResult = an.b(task.view.context,
						task.productId);
				if (queryBaseResult != null
						&& queryBaseResult.o().equals(
								StoragePaths.defaultCode)) {
					intent.setAction("com.bralevex.ringtonedaily.buycrbtsetsucceeded");
					intent.putExtra("param", task.param);
				} else {
					intent.setAction("com.bralevex.ringtonedaily.buycrbtsucceeded");
					intent.putExtra("param", task.param);
				}
			} else {
				intent.setAction("com.bralevex.ringtonedaily.buycrbtmsg");
				intent.putExtra("param", result.p());
			}
		} else {
			Logger.debug("ringtone", 
					"buy ring failed because of null");
			intent.setAction("com.bralevex.ringtonedaily.buycrbtfailed");
		}
		
		task.view.context.sendBroadcast(intent);
	}
}
