// Stand-in for the push SDK's (Getui) build settings: a release build, so the debug log stays off.
package com.igexin.app.config;

public class SdkConfig {
	public static String mode = "release";
}
