// Stand-in for the push SDK's (Getui) download request record.
package com.igexin.getuiext.data;

public class DownloadTask {
	private String url, title, iconUrl;

	public DownloadTask(String url, String title, String iconUrl) {
		this.url = url;
		this.title = title;
		this.iconUrl = iconUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
