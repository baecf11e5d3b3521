// Stand-in for the push SDK's (Getui) run-time state: the app the push service works for, set
// when the service starts.
package com.igexin.app.runtime;

import android.content.Context;

public class SdkRuntime {
	public static String packageName;
	public static Context context;
}
