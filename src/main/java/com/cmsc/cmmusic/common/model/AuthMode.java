package com.cmsc.cmmusic.common.model;

/**
 * How a product is ordered: by SMS, over the network, or after an SMS-code login.
 */
public enum AuthMode {
	sms, net, verifyCode
}
