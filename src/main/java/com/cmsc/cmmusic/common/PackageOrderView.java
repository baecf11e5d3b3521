/*
 * Confirmation screen for opening a monthly download package. Confirm runs PackageOrderThread
 * behind a progress dialog, cancel returns to an empty view, and the screen adds no content of its
 * own.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cmsc.cmmusic.common.model.BaseResult;

public final class PackageOrderView extends BaseOrderView {

    public PackageOrderView(Context context, Bundle bundle) {
        super(context, bundle);
        this.setIntro("您尚未开通" + this.bundle.getString("name") + "专属包月下载功能，点击确认将通过短息开通。\n\n");
    }

    @Override
    protected final void onCancel() {
        this.activity.showView(null);
    }

    @Override
    protected final void buildContent(LinearLayout contentLayout) {
    }

    @Override
    protected final void onConfirm() {
        this.activity.showProgress("请稍候...");
        new PackageOrderThread(this).start();
    }

    @Override
    protected final void refresh() {
        this.infoView.setVisibility(View.GONE);
        String serviceName = this.result.getServiceName();
        // Without a service name there is nothing to ask. A BaseResult carrying only the result
        // code and service id is shown straight away instead of a prompt.
        if (serviceName != null) {
            this.setHint("您尚未开通" + serviceName + "专属包月下载功能，请问您是否需要开通？\n");
        } else {
            // 没有服务名时直接显示结果
            BaseResult result = new BaseResult();
            result.setResultCode(this.result.getResultCode());
            result.setServiceId(this.result.getServiceId());
            this.activity.showResult(result);
        }
    }

}
