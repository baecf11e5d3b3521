/*
 * Worker thread that opens a monthly package for PackageOrderView. In net mode it calls openCp
 * with the bundle's serviceId and shows the next view for the result. It closes the activity only
 * when that view is non-null and the result code equals the checked literal. In sms mode it sends
 * an order SMS, shows a toast and shows an empty view. Any exception falls back to showView(null),
 * and progress is always dismissed.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.BaseResult;

final class PackageOrderThread extends Thread {

    private PackageOrderView view;

    PackageOrderThread(PackageOrderView packageOrderView) {
        super();
        this.view = packageOrderView;
    }

    public final void run() {
        try {
            BaseResult result;
            switch (this.view.authMode) {
                case net:
                    result = MusicApi.openCp(this.view.activity, this.view.bundle.getString("serviceId"));
                    // If showView returns something other than a BaseOrderView, the cast throws
                    // and the catch shows the empty view.
                    BaseOrderView other = (BaseOrderView) this.view.activity.showView(result);
                    if (other != null && result != null && "000000".equals(result.getResultCode())) {
                        this.view.activity.close();
                    }
                    break;
                case sms: // 短信发送
                    String channel = this.view.bundle.getString("Channel");
                    MusicApi.sendOrderSms(this.view.activity, "CPBY", channel, this.view.bundle.getString("serviceId"), null);
                    this.view.activity.showToast("开通包月短信已发送");
                    this.view.activity.showView(null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.view.activity.showView(null);
        } finally {
            this.view.activity.dismissProgress();
        }
    }

}
