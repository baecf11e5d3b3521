// Stand-in for the Umeng SDK's ResourceHelper (not served on Maven Central): finds the app's
// resources by name at run time.
package com.umeng.common;

import android.content.Context;

public class ResourceHelper {
	private Context context;

	private ResourceHelper(Context context) {
		this.context = context;
	}

	public static ResourceHelper getInstance(Context context) {
		return new ResourceHelper(context.getApplicationContext());
	}

	public int getAnimId(String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}
}
