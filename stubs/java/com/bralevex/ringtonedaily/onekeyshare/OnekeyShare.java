// Stand-in for ShareSDK's OnekeyShare (the share SDK's one-key-share UI, not served on Maven
// Central): a plain dialog lists the platforms; the chosen one gets the params, changed by the
// customize callback, and shares them.
package com.bralevex.ringtonedaily.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.List;

public class OnekeyShare implements Runnable {
	private String title, titleUrl, site, siteUrl, imagePath, text, url;
	private ShareContentCustomizeCallback customizeCallback;
	private Context context;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/** Callers may be on any thread; the dialog shows on the main thread. */
	public void show(Context context) {
		this.context = context;
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run() {
		List<Platform> platforms = ShareSDK.getPlatformList(context);
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = platforms.get(i).getTitle();
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(names, new PlatformClickListener(this, platforms)).show();
	}

	/** The params every platform starts from; the site and title link fill in what is unset. */
	void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title != null ? title : site);
		params.setText(text);
		params.setUrl(url != null ? url : (titleUrl != null ? titleUrl : siteUrl));
		params.setImagePath(imagePath);
		if (customizeCallback != null)
			customizeCallback.onShare(platform, params);
		platform.share(params);
	}
}
