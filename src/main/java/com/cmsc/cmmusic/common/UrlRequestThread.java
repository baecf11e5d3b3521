/*
 * Background worker for RingDownloadView that branches on the host's authMode. In sms mode it
 * sends an order SMS using the extras' UrlType and Channel, then finishes with null. In net mode
 * it maps the checked radio button to a download type, requests a ring downlink and finishes with
 * the result. Exceptions finish with null, and the progress dialog is always dismissed.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.DownlinkResult;

/**
 * 根据鉴权模式获取下载地址或发送短信
 */
final class UrlRequestThread extends Thread {

	private RingDownloadView host;

	UrlRequestThread(RingDownloadView host) {
		this.host = host;
	}

	@Override
	public final void run() {
		try {
			DownlinkResult result = null;
			// 判断当前版鉴权模式
			switch (host.authMode) {
			case sms:
				String urlType = host.extras.getString("UrlType");
				String channelId = host.extras.getString("Channel");
				MusicApi.sendOrderSms(host.activity, "XZZL", channelId,
						host.requestKey, urlType);
				// 关闭当前界面
				host.activity.finishWith(null);
				break;

			case net:
				if (host.toneInfo != null) {
					String bizCode = host.toneInfo.getBizCode();
					String bizType = host.toneInfo.getBizType();
					String downType = "";
					// 按选中的单选按钮确定类型
					switch (host.planGroup.getCheckedRadioButtonId()) {
					// Radio id 100 maps to "0" and 101 to "1"; any other id leaves downType empty.
					case 100:
						downType = "0";
						break;
					case 101:
						downType = "1";
						break;
					}
					// 调用接口，获取下载地址
					result = MusicApi.requestRingDownlink(host.activity,
							host.requestKey, bizCode, bizType, downType);
				}
				// When toneInfo is null the request is skipped and the activity finishes with
				// null.
				host.activity.finishWith(result);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			host.activity.finishWith(null);
		} finally {
			host.activity.dismissProgress();
		}
	}
}
