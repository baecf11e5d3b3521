// Stand-in for the push SDK's (Getui) app update record: the app a pushed update or a
// recommendation offers.
package com.igexin.getuiext.data;

public class AppInfo {
	public String updateType;
	public String title;
	public String iconUrl;
	public String downloadUrl;
	public String packageName;
	public String diffHash;
	public String fullHash;
	public int position;
}
