// Stand-in for the push SDK's (Getui) HTTP request: its URL, an optional body (a POST when set)
// and what came back, filled in by HttpTask.
package com.igexin.net;

import android.util.Log;

public class HttpRequest {
	private String url;
	private byte[] body;
	private byte[] response;
	private Exception error;

	public HttpRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void onResponse(byte[] responseData) {
		this.response = responseData;
	}

	public void onError(Exception e) {
		this.error = e;
		Log.w("HttpRequest", url + " failed: " + e);
	}

	public byte[] getResponse() {
		return response;
	}

	public int getRequestType() {
		return 0;
	}
}
