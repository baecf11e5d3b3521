/*
 * Runs MusicApi.checkCrbtOpen for one song as a Runnable and reports the outcome through the
 * callback's context.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.CrbtCheckResult;

/**
 * 后台查询任务，查询结果交给界面处理
 *
 */
final class OrderQueryTask implements Runnable {
	
	private OrderCallback callback;

	private final String songId;

	OrderQueryTask(final OrderCallback callback, final String songId) {
		this.callback = callback;
		this.songId = songId;
	}

	@Override
	public final void run() {
		try {
			CrbtCheckResult query = MusicApi.checkCrbtOpen(callback.context, songId);
			// Any non-null result goes to handleResult whatever its code; a null result or an
			// exception shows a retry message, and finish runs in every case.
			if (query != null && "000000".equals(query.getResultCode())) {
				callback.context.handleResult(query);
			} else {
				if (query != null) {
					callback.context.handleResult(query);
				} else {
					callback.context.showResult("查询失败，请重试");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.context.showResult("查询失败，请重试");
		} finally {
			callback.context.finish();
		}
	}
}
