/*
 * When a gallery thumbnail finishes loading, crops it to fill its view and sets its height to a
 * third of the activity's screen height, with the width wrapping the content; a 1920-pixel screen
 * gives 640.
 */
package com.bralevex.ringtonedaily.activity;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bralevex.ringtonedaily.widget.DynamicImageView;

final class ThumbnailLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	private ThumbnailAdapter adapter;

	ThumbnailLoadListener(ThumbnailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View imageView, android.graphics.Bitmap loadedImage) {

		((DynamicImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		int targetHeight = adapter.owner.activity.screenHeight/3;

		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, targetHeight));

		imageView.requestLayout();

	}
}
