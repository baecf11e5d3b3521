/*
 * Adds a balance and a trade number, both kept as received strings and write-only here.
 */
package com.cmsc.cmmusic.common.model;

/**
 * An account balance.
 */
public class BalanceResult extends BaseResult {
	private String balance;
	private String tradeNum;

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

}
