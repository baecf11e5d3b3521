package com.cmsc.cmmusic.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cmsc.cmmusic.common.model.BaseResult;
import com.cmsc.cmmusic.common.model.PolicyType;
import com.cmsc.cmmusic.common.model.RegisterCheckResult;

import java.util.ArrayList;

/**
 * SDK界面：按请求类型显示订购、下载、开通、注册、转账或赠送视图，结束时把结果交给调用者的回调
 */
public class CMMusicActivity extends Activity {

	static ResultCallback callback;

	ProgressDialog progressDialog;
	Handler handler = new Handler();

	// 视图栈
	private final ArrayList<View> views = new ArrayList<View>();
	private View shown;
	private PolicyType policyType;

	public static void launch(Context context, Bundle bundle, int reqType, ResultCallback callback) {
		CMMusicActivity.callback = callback;
		Intent intent = new Intent(context, CMMusicActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("ReqType", reqType);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		switch (getIntent().getIntExtra("ReqType", -1)) {
		case 1: // 全曲下载
			order(new MusicDownloadView(this, extras), PolicyType.fullSong);
			break;
		case 14:
			order(new MusicDownloadView(this, extras), PolicyType.cpFullSong);
			break;
		case 2: // 彩铃订购
		case 5:
			order(new RingtoneOrderView(this, extras), PolicyType.ringback);
			break;
		case 3: // 振铃下载
			order(new RingDownloadView(this, extras), PolicyType.vibrateRing);
			break;
		case 15:
			order(new RingDownloadView(this, extras), PolicyType.cpVibrateRing);
			break;
		case 4: // 开通彩铃功能
			order(new OpenColorRingView(this, extras), PolicyType.ringbackOpen);
			break;
		case 6: // 赠送彩铃
			order(new GiftFriendView(this, extras), PolicyType.ringback);
			break;
		case 10: // 包月
			order(new PackageOrderView(this, extras), PolicyType.openCPMonth);
			break;
		case 11: // 会员注册
			showProgress("请稍候...");
			new MemberCheckThread(this).start();
			break;
		case 12: // 转账
			push(new TransferView(this, extras));
			break;
		default:
			finishWithResult(null);
			break;
		}
	}

	private void order(BaseOrderView view, PolicyType type) {
		this.policyType = type;
		push(view);
		request(view);
	}

	// 查询策略后显示订购视图
	private void request(BaseOrderView view) {
		showProgress("请稍候...");
		Bundle extras = getIntent().getExtras();
		String key = PolicyType.openCPMonth == policyType ? extras.getString("serviceId") : view.musicId;
		new PayRequestThread(this, key, policyType, extras.getBoolean("PrioritySMS"), view, true).start();
	}

	private void push(View view) {
		views.add(view);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		shown = view;
	}

	void showPayView(BasePayView view) {
		push(view);
	}

	void showVerifyCode() {
		handler.post(new ShowPayViewRunnable(this, new SmsLoginView(this, getIntent().getExtras())));
	}

	void showRegisterHint() {
		push(new RegisterView(this, getIntent().getExtras()));
	}

	void showRegisterSuccess(RegisterCheckResult result) {
		Bundle bundle = new Bundle();
		bundle.putString("mobile", result.getMobile());
		push(new RegisterSuccessView(this, bundle));
	}

	int getStackDepth() {
		return views.size();
	}

	// 返回上一视图，订购视图重新查询
	void goBack() {
		if (views.size() < 2) {
			finishWithResult(null);
			return;
		}
		views.remove(views.size() - 1);
		View previous = views.get(views.size() - 1);
		setContentView(previous);
		if (previous instanceof BaseOrderView) {
			request((BaseOrderView) previous);
		}
	}

	// 回到栈顶视图；当前显示的就是栈顶时结束并返回结果
	Object showView(BaseResult result) {
		View top = views.isEmpty() ? null : views.get(views.size() - 1);
		if (top == null || top == shown) {
			finishWithResult(result);
			return null;
		}
		handler.post(new ShowTopRunnable(this, top));
		return top;
	}

	void close() {
		finishWithResult(null);
	}

	void showProgress(String message) {
		handler.post(new ShowActivityProgressRunnable(this, message));
	}

	void showLoading(String message) {
		showProgress(message);
	}

	void dismissProgress() {
		handler.post(new DismissActivityProgressRunnable(this));
	}

	void showToast(String message) {
		handler.post(new ToastRunnable(this, message));
	}

	void showMessage(String message) {
		showToast(message);
	}

	void showResult(String message) {
		showToast(message);
	}

	void finishWithResult(BaseResult result) {
		handler.post(new FinishCallbackRunnable(this, result));
	}

	void finishWith(BaseResult result) {
		finishWithResult(result);
	}

	void showResult(BaseResult result) {
		finishWithResult(result);
	}

	void handleResult(BaseResult result) {
		finishWithResult(result);
	}

	@Override
	public void onBackPressed() {
		finishWithResult(null);
	}
}
