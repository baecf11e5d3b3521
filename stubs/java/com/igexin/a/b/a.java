// Stand-in for the push SDK's (Getui) obfuscated constants class com.igexin.a.b.a: the "action"
// extra that starts the push service.
package com.igexin.a.b;

public class a {
	public static final String a = "start";
}
