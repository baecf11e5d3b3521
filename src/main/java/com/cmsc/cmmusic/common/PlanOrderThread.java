package com.cmsc.cmmusic.common;

import android.widget.RadioButton;

import com.cmsc.cmmusic.common.model.BaseResult;

final class PlanOrderThread extends Thread {

	private PlanOrderView view;

	PlanOrderThread(PlanOrderView planOrderView) {
		this.view = planOrderView;
	}

	public final void run() {
		try {
			switch (this.view.authMode) {
			case net:
				RadioButton plan = (RadioButton) this.view.planGroup.findViewById(this.view.planGroup.getCheckedRadioButtonId());
				BaseResult result = MusicApi.openMember(this.view.activity, (String) plan.getTag());
				if (result != null && !"000000".equals(result.getResCode())) {
					this.view.activity.showToast(result.getResMsg());
				}
				Object other = this.view.activity.showView(result);
				if (other != null && result != null && "000000".equals(result.getResCode())) {
					this.view.activity.close();
				}
				break;
			default:
				this.view.activity.showView(null);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.view.activity.showToast("请求失败");
		} finally {
			this.view.activity.dismissProgress();
		}
	}
}
