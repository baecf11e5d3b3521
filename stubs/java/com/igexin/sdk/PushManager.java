// Stand-in for the push SDK's (Getui) PushManager (not served on Maven Central). The app only
// takes the instance; it starts PushService itself.
package com.igexin.sdk;

public class PushManager {
	private static PushManager instance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null)
			instance = new PushManager();
		return instance;
	}
}
