/*
 * Supplies an app's screenshot URLs to the detail page's Gallery, one DynamicImageView per URL.
 * Views are reused, and each view's tag remembers the URL it last loaded, so a recycled view
 * already showing the same URL is returned untouched. New loads are sized from the activity's
 * screen height and report to a ThumbnailLoadListener, which resizes the view once the image
 * arrives.
 */
package com.bralevex.ringtonedaily.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bralevex.ringtonedaily.log.ImageLoaderHelper;
import com.bralevex.ringtonedaily.widget.DynamicImageView;

final class ThumbnailAdapter extends BaseAdapter {
	final AppDetailHandler owner;

	ThumbnailAdapter(AppDetailHandler owner, String[] thumbnails) {
		this.owner = owner;
		this.thumbnails = thumbnails;
	}

	private String[] thumbnails;

	@Override
	public final int getCount() {
		return thumbnails.length;
	}

	@Override
	public final Object getItem(int position) {
		return thumbnails[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DynamicImageView imageView;
		if (convertView == null) {
			imageView = new DynamicImageView(owner.activity);
		} else {
			imageView = (DynamicImageView) convertView;
		}

		String url = (String) imageView.getTag();

		// Returning early avoids restarting the image load for a view that already shows this URL.
		if (!TextUtils.isEmpty(url) && url.equals(thumbnails[position]))
			return imageView;

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The placeholder is a 9:16 portrait box a third of the screen tall: on a 1920-pixel
		// screen it is 640 tall and 360 wide.
		int targetHeight = owner.activity.screenHeight/3;
		int targetWidth =  targetHeight* 9/16;
		imageView.setLayoutParams(new Gallery.LayoutParams(targetWidth, targetHeight));

		ImageLoaderHelper.displayImageWithListener(thumbnails[position], imageView, new ThumbnailLoadListener(this));

		// The tag is set after the load starts, and the check above compares against it.
		imageView.setTag(thumbnails[position]);

		return imageView;
	}

}
