/*
 * Holds the activity that a query result is delivered to, and does nothing else.
 */
package com.cmsc.cmmusic.common;

/**
 * 查询结果交给的界面
 */
final class OrderCallback {
	CMMusicActivity context;

	OrderCallback(CMMusicActivity context) {
		this.context = context;
	}
}
