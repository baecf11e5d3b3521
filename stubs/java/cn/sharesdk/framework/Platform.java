// Stand-in for the ShareSDK framework's Platform and its ShareParams (not served on Maven
// Central): sharing hands the params to the device's send intent and records the share.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

public class Platform {
	private Context context;
	private String name;
	private String title;

	Platform(Context context, String name, String title) {
		this.context = context;
		this.name = name;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Unlike ShareSDK, whose share sends the params through the platform's own service and reports
	 * the outcome to an action listener, this stub only opens the system send chooser with the
	 * params as extras, then counts the share.
	 */
	public void share(ShareParams params) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.title);
		String text = params.text == null ? "" : params.text;
		if (params.url != null && params.url.length() > 0 && !text.contains(params.url))
			text = text + " " + params.url;
		send.putExtra(Intent.EXTRA_TEXT, text);
		send.putExtra("platform", name);
		send.putExtra("shareType", params.shareType);
		send.putExtra("musicUrl", params.musicUrl);
		send.putExtra("imageUrl", params.imageUrl);
		send.putExtra("imagePath", params.imagePath);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
		ShareSDK.recordShare(context, name);
	}

	public static class ShareParams {
		int shareType;
		String title, text, url, imageUrl, imagePath, musicUrl;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setMusicUrl(String musicUrl) {
			this.musicUrl = musicUrl;
		}
	}
}
