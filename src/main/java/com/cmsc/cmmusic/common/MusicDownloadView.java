/*
 * Shows a song-download order dialog with three audio-quality choices and fills it from a product
 * query result. fillContent builds the quality radio group (ids 100, 101, 102), a hidden order
 * button and a hidden hint text. bindOrders then files the queried products by business type and
 * takes each quality's price from the fee code. It then relabels, zeroes or hides each radio
 * button, so it must run after fillContent has created those views. selectOrder and pickOrder
 * choose the product to order from such a map by business-type priority, and confirm shows a
 * loading message and starts an OrderThread for this view.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmsc.cmmusic.common.model.BizInfo;
import com.cmsc.cmmusic.common.model.MemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 歌曲下载
 *
 */
final class MusicDownloadView extends BaseOrderView {

	/**
	 * 按业务类型（20、11、00、30）存放的产品
	 */
	HashMap ordersByBizType;

	/**
	 * Created hidden in fillContent; bindOrders keeps it hidden when a type-20 product is found,
	 * and clicks go to a FetchClickListener holding this view.
	 */
	private Button orderButton;

	/**
	 * 提示文字
	 */
	private TextView hintView;

	/**
	 * Horizontal full-width row that holds orderButton, placed below the hint built by
	 * buildHintView.
	 */
	private LinearLayout orderLayout;

	/**
	 * 选中的产品对象
	 */
	BizInfo selectedOrder;

	/**
	 * 3种音质选项：标清版、高清版、杜比高清版
	 */
	RadioGroup qualityGroup;

	/**
	 * 杜比高清版产品，按业务类型存放
	 */
	HashMap superOrders;

	/**
	 * 标准版价格
	 */
	private String standardPrice;

	/**
	 * 高清版价格
	 */
	private String highPrice;

	/**
	 * 杜比高清版价格
	 */
	private String superPrice;

	/**
	 * 已开通包月类产品标记，标清版和高清版按0元显示
	 */
	private boolean hasSubscription;

	/**
	 * 构造
	 */
	public MusicDownloadView(final Context context, final Bundle extras) {
		super(context, extras);
		this.setIntro("点击“确认”将通过短信获取该歌曲下载地址。\n\n资费不超过 2.0 元");
	}

	/**
	 * 按 00、20、11、30 的优先级从产品表中选出产品
	 */
	static void selectOrder(final MusicDownloadView dialog, final HashMap orders) {
		// Each priority level scans the whole entry set for its key, because HashMap iteration has
		// no fixed order; the first match wins. Example: keys {"11","30"} with selectedOrder null
		// give the "11" product.
		for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
			if ("00".equals((String) entry.getKey())) {
				dialog.selectedOrder = (BizInfo) entry.getValue();
				break;
			}
		}
		// Lower priorities are tried only while selectedOrder is still null, so a product selected
		// before the call is kept unless the map has a "00" entry, since the first loop assigns
		// without checking.
		if (dialog.selectedOrder == null) {
			for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
				if ("20".equals((String) entry.getKey())) {
					dialog.selectedOrder = (BizInfo) entry.getValue();
					break;
				}
			}
		}
		if (dialog.selectedOrder == null) {
			for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
				if ("11".equals((String) entry.getKey())) {
					dialog.selectedOrder = (BizInfo) entry.getValue();
					break;
				}
			}
		}
		if (dialog.selectedOrder == null) {
			for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
				if ("30".equals((String) entry.getKey())) {
					dialog.selectedOrder = (BizInfo) entry.getValue();
					break;
				}
			}
		}
	}

	/**
	 * 按 00、20、11、30 的优先级从产品表中选出产品
	 */
	static void pickOrder(final MusicDownloadView dialog, final HashMap orders) {
		// Same priority order and steps as selectOrder, writing the same selectedOrder field of
		// the given view.
		for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
			if ("00".equals((String) entry.getKey())) {
				dialog.selectedOrder = (BizInfo) entry.getValue();
				break;
			}
		}
		if (dialog.selectedOrder == null) {
			for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
				if ("20".equals((String) entry.getKey())) {
					dialog.selectedOrder = (BizInfo) entry.getValue();
					break;
				}
			}
		}
		if (dialog.selectedOrder == null) {
			for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
				if ("11".equals((String) entry.getKey())) {
					dialog.selectedOrder = (BizInfo) entry.getValue();
					break;
				}
			}
		}
		if (dialog.selectedOrder == null) {
			for (Map.Entry entry : (Set<Map.Entry>) orders.entrySet()) {
				if ("30".equals((String) entry.getKey())) {
					dialog.selectedOrder = (BizInfo) entry.getValue();
					break;
				}
			}
		}
	}

	/**
	 * 组装界面
	 */
	@Override
	protected final void fillContent(final LinearLayout container) {

		// bindOrders finds these buttons again by ids 100, 101 and 102 to relabel or hide them;
		// standard quality starts checked.
		this.qualityGroup = new RadioGroup(context);
		RadioButton standardButton = new RadioButton(context);
		standardButton.setText("标清版（40kbps）");
		standardButton.setId(100);
		standardButton.setChecked(true);
		RadioButton highButton = new RadioButton(context);
		highButton.setText("高清版（128kbps）");
		highButton.setId(101);
		RadioButton dolbyButton = new RadioButton(context);
		dolbyButton.setText("杜比高清版");
		dolbyButton.setId(102);
		this.qualityGroup.addView(standardButton);
		this.qualityGroup.addView(highButton);
		this.qualityGroup.addView(dolbyButton);
		container.addView(this.qualityGroup);
		container.addView(buildHintView());
		orderLayout = new LinearLayout(context);
		orderLayout.setOrientation(LinearLayout.HORIZONTAL);
		orderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		orderLayout.setVisibility(View.VISIBLE);

		orderButton = new Button(context);
		orderButton.setHeight(30);
		orderButton.setText("开通包月");
		orderButton.setGravity(Gravity.CENTER);
		orderButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		orderButton.setVisibility(View.GONE);
		orderButton.setOnClickListener(new FetchClickListener(this));
		orderLayout.addView(orderButton);
		container.addView(orderLayout);
		// Stays hidden until bindOrders meets a type-20 product and writes the remaining
		// free-download count into it.
		hintView = new TextView(context);
		hintView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		hintView.setVisibility(View.GONE);
		container.addView(hintView);
	}

	@Override
	protected final void confirm() {
		// The loading message is shown before the thread starts, so it is visible while the order
		// work runs.
		this.context.showLoading("请稍候...");
		new OrderThread(this).start();
	}

	/**
	 * 绑定数据
	 */
	@Override
	protected final void bindOrders() {
		showHint("点击“确认”直接下载歌曲至手机");
		// If the list is null, neither map is built and no price is set in this method.
		ArrayList bizInfos = queryResult.getBizInfos();
		if (bizInfos != null) {
			ordersByBizType = new HashMap();
			superOrders = new HashMap();
			for (Iterator it = bizInfos.iterator(); it.hasNext();) {
				BizInfo bizInfo = (BizInfo) it.next();
				// Null entries in the list are skipped.
				if (bizInfo != null) {
					String bizType = bizInfo.getBizType();
					DebugLog.log("TAG", "bizType = " + bizType);
					// For type 20, only the first type-20 product is kept for ordering. The fee
					// code decides which quality price it supplies: 000009 standard, 020007 high,
					// 020022 Dolby. A later product with the same fee code overwrites that price.
					if ("20".equalsIgnoreCase(bizType)) {
						if (!ordersByBizType.containsKey("20")) {
							ordersByBizType.put("20", bizInfo);
						}
						String feeCode = bizInfo.getFeeCode();
						if ("000009".equals(feeCode)) {
							this.standardPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						} else if ("020007".equals(feeCode)) {
							this.highPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						} else if ("020022".equals(feeCode)) {
							if (!superOrders.containsKey("20"))
								superOrders.put("20", bizInfo);
							superPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						}
						// Any type-20 product also shows the monthly-download hint with the
						// remaining count and sets hasSubscription, which later forces the
						// standard and high labels to 0.
						String restTimes = this.queryResult.getRestTimes();
						DebugLog.log("TAG", "restTimes = " + restTimes);
						this.hintView.setText("您已开通全曲包月下载功能，本月还可以免费下载" + restTimes + "首歌曲");
						this.hintView.setVisibility(View.VISIBLE);
						this.orderButton.setVisibility(View.GONE);
						this.hasSubscription = true;
						continue;
					} else if ("21".equalsIgnoreCase(bizType) || "22".equalsIgnoreCase(bizType)) {
						continue;
					} else if ("11".equalsIgnoreCase(bizType)) {
						if (!ordersByBizType.containsKey("11")) {
							ordersByBizType.put("11", bizInfo);
						}
						String feeCode = bizInfo.getFeeCode();
						if ("000009".equals(feeCode)) {
							this.standardPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						} else if ("020007".equals(feeCode)) {
							this.highPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						} else if ("020022".equals(feeCode)) {
							if (!superOrders.containsKey("11"))
								superOrders.put("11", bizInfo);
							superPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						}
						continue;
					} else if ("00".equalsIgnoreCase(bizType)) {
						if (!ordersByBizType.containsKey("00")) {
							ordersByBizType.put("00", bizInfo);
						}

						String feeCode = bizInfo.getFeeCode();
						if ("000009".equals(feeCode)) {
							this.standardPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						} else if ("020007".equals(feeCode)) {
							this.highPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						} else if ("020022".equals(feeCode)) {
							if (!superOrders.containsKey("00"))
								superOrders.put("00", bizInfo);
							superPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
						}
						this.hasSubscription = true;
						continue;
					} else if ("30".equalsIgnoreCase(bizType)) {
						if (!ordersByBizType.containsKey("30")) {
							ordersByBizType.put("30", bizInfo);
						}
						// A type-30 product is always kept in ordersByBizType, but it supplies a
						// price only when its price is non-blank. Business types other than 00,
						// 11, 20 and 30 fall through and are ignored.
						String price = bizInfo.getPrice();
						if (price != null && price.trim().length() > 0) {
							String feeCode = bizInfo.getFeeCode();
							if ("000009".equals(feeCode)) {
								this.standardPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
							} else if ("020007".equals(feeCode)) {
								this.highPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
							} else if ("020022".equals(feeCode)) {
								if (!superOrders.containsKey("30"))
									superOrders.put("30", bizInfo);
								superPrice = MusicApi.formatPrice(bizInfo.getPrice()) + "  ";
							}
						}
					}
				}
			}
		}
		MemberInfo memberInfo = this.queryResult.getMemberInfo();
		String memberStatus = memberInfo != null ? memberInfo.getStatus() : null;
		// Member status "3" removes both the hint view and the member view from the container. Any
		// other status, including missing member info, appends a member view and a recommendation
		// line.
		if ("3".equals(memberStatus)) {
			if (hintView != null) {
				hintView.setVisibility(View.GONE);
				this.container.removeView(hintView);
			}
			if (this.memberView != null) {
				this.memberView.setVisibility(View.GONE);
				this.container.removeView(memberView);
			}
		} else {
			this.container.addView(buildMemberView());
			this.setRecommendText("推荐：开通咪咕特级会员专享0元无限量下载。");
		}
		// Stored prices end in two spaces, hence trim(). A non-blank price with no subscription is
		// shown exactly as stored. Example: hasSubscription true and a standard price set, so the
		// price becomes "0" and is shown through formatPrice. No standard price at all hides
		// button 100.
		if (this.standardPrice != null && this.standardPrice.trim().length() > 0
				&& !this.standardPrice.equals("0") && !this.hasSubscription) {
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(100);
			rb.setText("标清版（40kbps）/" + this.standardPrice);
		} else if (this.standardPrice != null) {
			if (this.hasSubscription)
				this.standardPrice = "0";
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(100);
			rb.setText("标清版（40kbps）/" + MusicApi.formatPrice(this.standardPrice));
		} else {
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(100);
			rb.setVisibility(View.GONE);
		}
		// Same three-way rule for the high-quality button, id 101.
		if (this.highPrice != null && this.highPrice.trim().length() > 0
				&& !this.highPrice.equals("0") && !this.hasSubscription) {
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(101);
			rb.setText("高清版（128kbps）/" + this.highPrice);
		} else if (this.highPrice != null) {
			if (this.hasSubscription)
				this.highPrice = "0";
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(101);
			rb.setText("高清版（128kbps）/" + MusicApi.formatPrice(this.highPrice));
		} else {
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(101);
			rb.setVisibility(View.GONE);
		}
		// The Dolby price is zeroed only when a type-00 Dolby product exists, not by
		// hasSubscription. superOrders is read here only when superPrice was set, which happens
		// only inside the loop after the map was created.
		if (this.superPrice != null && this.superPrice.trim().length() > 0
				&& !this.superPrice.equals("0") && !this.superOrders.containsKey("00")) {
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(102);
			rb.setText("杜比高清版 /" + this.superPrice);
		} else if (this.superPrice != null) {
			if (this.superOrders.containsKey("00"))
				this.superPrice = "0";
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(102);
			rb.setText("杜比高清版 /" + MusicApi.formatPrice(this.superPrice));
		} else {
			RadioButton rb = (RadioButton) this.qualityGroup.findViewById(102);
			rb.setVisibility(View.GONE);
		}
	}
}
