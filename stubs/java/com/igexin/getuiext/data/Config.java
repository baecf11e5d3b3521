// Stand-in for the push SDK's (Getui) update settings: the code that vouches for its own install
// broadcasts, made once per run.
package com.igexin.getuiext.data;

import java.util.UUID;

public class Config {
	public static String verifyCode = UUID.randomUUID().toString();
}
