// Stand-in for the push SDK's (Getui) CoreManager: the keys its log reports are sent with (made
// for each run), and the finished HTTP requests, which it logs as it hands them on.
package com.igexin.core;

import android.util.Log;

import com.igexin.net.HttpRequest;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class CoreManager {
	private static CoreManager instance;
	private final byte[] encryptKey = new byte[16];
	private final byte[] deviceKey = new byte[16];
	private final List<HttpRequest> results = new ArrayList<HttpRequest>();

	private CoreManager() {
		SecureRandom random = new SecureRandom();
		random.nextBytes(encryptKey);
		random.nextBytes(deviceKey);
	}

	public static synchronized CoreManager getInstance() {
		if (instance == null)
			instance = new CoreManager();
		return instance;
	}

	public byte[] getEncryptKey() {
		return encryptKey;
	}

	public byte[] getDeviceKey() {
		return deviceKey;
	}

	public synchronized void addResult(HttpRequest request) {
		results.add(request);
	}

	public synchronized void notifyResults() {
		for (HttpRequest request : results)
			Log.d("CoreManager", request.getUrl() + " answered " + (request.getResponse() == null ? 0 : request.getResponse().length) + " bytes");
		results.clear();
	}
}
