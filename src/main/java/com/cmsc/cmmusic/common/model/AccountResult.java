/*
 * Adds the user's accounts and the payment user to the base code and message; both are set only,
 * with no getters, and stay null until set.
 */
package com.cmsc.cmmusic.common.model;

import java.util.ArrayList;

/**
 * Result of the payment account login.
 */
public class AccountResult extends BaseResult {
	private ArrayList<AccountInfo> accountInfoList;
	private PaymentUserInfo paymentUserInfo;

	public void setAccountInfoList(ArrayList<AccountInfo> accountInfoList) {
		this.accountInfoList = accountInfoList;
	}

	public void setPaymentUserInfo(PaymentUserInfo paymentUserInfo) {
		this.paymentUserInfo = paymentUserInfo;
	}

}
