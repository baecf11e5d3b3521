// Stand-in for the Domob ad SDK's banner view (not served on Maven Central): once attached to a
// window it shows a plain placeholder banner and reports it to the listener as a returned ad.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DomobAdView extends TextView implements View.OnClickListener, Runnable {
	private DomobAdEventListener listener;

	public DomobAdView(Context context, String publisherId, String placementId, String size) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// FLEXIBLE_BANNER: a 320 x 50 dp strip.
		setMinHeight((int) (50 * density));
		setMinWidth((int) (320 * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
		setTextColor(Color.WHITE);
		setText("广告");
		setOnClickListener(this);
	}

	public void setAdEventListener(DomobAdEventListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The placeholder is the ad: it is "received" as soon as the view can show it.
		post(this);
	}

	@Override
	public void run() {
		if (listener != null)
			listener.onDomobAdReturned(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onDomobAdClicked(this);
	}
}
