/*
 * Applies bitmaps delivered in messages to the popup's static image views: what 0 targets the main
 * app logo, and 1 to 4 target the recommendation logos.
 */
package com.igexin.getuiext.popup;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bitmap bitmap = (Bitmap)msg.obj;
		// A null bitmap or a what value outside 0 to 4 changes nothing, so the default logo stays.
		if (bitmap != null) {
			switch (msg.what) {
				case 0: 
					UpdatePopup.appLogoImage.setImageBitmap(bitmap);
					break;
				case 1: 
					UpdatePopup.recommendLogo1.setImageBitmap(bitmap);
					break;
				case 2: 
					UpdatePopup.recommendLogo2.setImageBitmap(bitmap);
					break;
				case 3: 
					UpdatePopup.recommendLogo3.setImageBitmap(bitmap);
					break;
				case 4: 
					UpdatePopup.recommendLogo4.setImageBitmap(bitmap);
					break;
			}
		}
	}
}
