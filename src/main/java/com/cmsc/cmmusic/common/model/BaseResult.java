/*
 * Keeps one code and one message behind several accessor names. getCode, getResultCode and
 * getResCode all read resCode, and every matching setter writes it, so callers see the same value
 * whichever name a parser used. The message works the same way, and serviceId is a separate field.
 */
package com.cmsc.cmmusic.common.model;

/**
 * Result of a request to the music server: resCode "000000" is success, resMsg the server's message.
 */
public class BaseResult {
	private String resCode;
	private String resMsg;
	private String serviceId;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getCode() {
		return resCode;
	}

	public void setCode(String code) {
		this.resCode = code;
	}

	public String getMessage() {
		return resMsg;
	}

	public void setMessage(String message) {
		this.resMsg = message;
	}

	public String getResultCode() {
		return resCode;
	}

	public void setResultCode(String resultCode) {
		this.resCode = resultCode;
	}

	public String getResultMessage() {
		return resMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resMsg = resultMsg;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public String toString() {
		// Shows only the code and message under the runtime class name, e.g.
		// TokenResult[resCode=000000, resMsg=ok]; subclass fields are left out.
		return getClass().getSimpleName() + "[resCode=" + resCode + ", resMsg=" + resMsg + "]";
	}
}
