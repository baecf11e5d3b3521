/*
 * Worker thread that places a download order for MusicDownloadView and dismisses the progress
 * dialog when done. In net mode it maps the checked radio button to a download type, lets the view
 * pick an order from the matching list, and requests a downlink for the selected order. In sms
 * mode it sends an order SMS built from bundle values. Both paths, and any exception, end with
 * showResult on the activity.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.DownlinkResult;

final class OrderThread extends Thread {

    private MusicDownloadView dialog;

    OrderThread(MusicDownloadView dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        try {
            DownlinkResult result = null;
            switch (this.dialog.authMode) {
                case net:
                    String downType = "";
                    // Button id 100 gives downType "0" and 101 gives "1", both choosing from
                    // ordersByBizType; 102 gives "2" and picks from superOrders. Any other id, as
                    // when nothing is checked, leaves downType empty and makes no selection.
                    switch (dialog.qualityGroup.getCheckedRadioButtonId()) {
                        case 100:
                            downType = "0";
                            if (this.dialog.ordersByBizType != null)
                                MusicDownloadView.selectOrder(this.dialog, this.dialog.ordersByBizType);
                            break;
                        case 101:
                            downType = "1";
                            if (this.dialog.ordersByBizType != null)
                                MusicDownloadView.selectOrder(this.dialog, this.dialog.ordersByBizType);
                            break;
                        case 102:
                            downType = "2";
                            if (this.dialog.superOrders != null)
                                MusicDownloadView.pickOrder(this.dialog, this.dialog.superOrders);
                            break;
                    }

                    // selectedOrder is read from the view, so when no selection ran it keeps its
                    // earlier value. If it is null, no request is made and a null result is shown.
                    if (this.dialog.selectedOrder != null) {
                        String bizCode = this.dialog.selectedOrder.getBizCode();
                        String bizType = this.dialog.selectedOrder.getBizType();
                        result = MusicApi.requestSongDownlink(this.dialog.activity, this.dialog.phone, bizCode, bizType, downType);
                    }

                    this.dialog.activity.showResult(result);
                    break;
                case sms:
                    String urlType = this.dialog.bundle.getString("UrlType");
                    String channel = this.dialog.bundle.getString("Channel");
                    MusicApi.sendOrderSms(this.dialog.activity, "XZQQ", channel, this.dialog.phone, urlType);
                    this.dialog.activity.showResult((BaseResult) null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.dialog.activity.showResult((BaseResult) null);
        } finally {
            this.dialog.activity.dismissProgress();
        }
    }
}
