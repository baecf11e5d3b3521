package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmsc.cmmusic.common.model.AuthMode;
import com.cmsc.cmmusic.common.model.MusicInfo;
import com.cmsc.cmmusic.common.model.PolicyResult;

/**
 * 订购视图基础框架
 * 1.短信方式显示业务说明
 * 2.网络方式按查询到的策略刷新内容
 */
public abstract class BaseOrderView extends BasePayView {

	protected AuthMode authMode;
	// 订购方式（同authMode）
	protected AuthMode orderType;
	protected String musicId;
	// 歌曲下载请求的歌曲ID（同musicId）
	protected String phone;
	protected CMMusicActivity context;
	// 内容框（同contentLayout）
	protected LinearLayout container;
	protected LinearLayout bodyLayout;
	// 查询到的策略（同result）
	protected PolicyResult queryResult;
	protected String songName;
	protected String singerName;
	// 短信方式的业务说明，网络方式时隐藏
	protected TextView hintView;
	protected TextView infoView;
	// 推荐语句
	protected TextView memberView;
	protected TextView recommendView;
	// 网络方式的提示
	private TextView noteView;
	// 接收查询结果的视图
	protected BaseOrderView callback = this;

	public BaseOrderView(Context context, Bundle bundle) {
		super(context, bundle);
		this.musicId = bundle.getString("MusicId");
		this.phone = this.musicId;
		this.context = this.activity;
		this.container = this.contentLayout;
		this.bodyLayout = this.contentLayout;

		this.hintView = new TextView(context);
		this.hintView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		this.contentLayout.addView(this.hintView);
		this.infoView = this.hintView;
		this.noteView = new TextView(context);
		this.noteView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		this.memberView = new TextView(context);
		this.recommendView = this.memberView;

		buildContent(this.contentLayout);
	}

	// 子类覆盖buildContent或fillContent组装界面，覆盖refresh或bindOrders绑定数据
	protected void buildContent(LinearLayout layout) {
		fillContent(layout);
	}

	protected void fillContent(LinearLayout layout) {
	}

	protected void refresh() {
		bindOrders();
	}

	protected void bindOrders() {
	}

	// 子类覆盖confirm/cancel或onConfirm/onCancel
	@Override
	protected void confirm() {
		onConfirm();
	}

	protected void onConfirm() {
	}

	@Override
	protected void cancel() {
		onCancel();
	}

	protected void onCancel() {
		super.cancel();
	}

	protected void setIntro(String text) {
		this.hintView.setText(text);
	}

	protected void addHint(String text) {
		setIntro(text);
	}

	protected void setHint(String text) {
		if (this.noteView.getParent() == null) {
			this.contentLayout.addView(this.noteView);
		}
		this.noteView.setText(text);
	}

	protected void showHint(String text) {
		setHint(text);
	}

	protected void appendText(String text) {
		setHint(text);
	}

	protected void setRecommendText(String text) {
		this.memberView.setText(text);
	}

	protected void setTip(String text) {
		setRecommendText(text);
	}

	protected void addRecommendation(String text) {
		setRecommendText(text);
	}

	protected View createHintView() {
		return detach(this.noteView);
	}

	protected View buildHintView() {
		return createHintView();
	}

	protected View createMemberView() {
		return detach(this.memberView);
	}

	protected View buildMemberView() {
		return createMemberView();
	}

	private static View detach(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	// 查询线程调用，在界面线程显示
	@Override
	void showResult(PolicyResult result) {
		this.handler.post(new ShowOrderRunnable(this, result));
	}

	final void show(PolicyResult result) {
		this.result = result;
		this.queryResult = result;
		this.authMode = result.getAuthMode();
		this.orderType = this.authMode;
		MusicInfo music = result.getMusicInfo();
		if (music != null) {
			this.songName = music.getSongName();
			this.singerName = music.getSingerName();
		}
		if (AuthMode.net == this.authMode) {
			this.hintView.setVisibility(View.GONE);
			refresh();
		} else {
			this.hintView.setVisibility(View.VISIBLE);
		}
		this.setVisibility(View.VISIBLE);
	}
}
