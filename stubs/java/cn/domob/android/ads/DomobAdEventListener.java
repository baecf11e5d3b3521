// Stand-in for the Domob ad SDK's event listener interface (not served on Maven Central).
package cn.domob.android.ads;

import android.content.Context;

public interface DomobAdEventListener {
	void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode);

	void onDomobAdReturned(DomobAdView adView);

	void onDomobAdOverlayPresented(DomobAdView adView);

	void onDomobAdOverlayDismissed(DomobAdView adView);

	void onDomobLeaveApplication(DomobAdView adView);

	void onDomobAdClicked(DomobAdView adView);

	Context onDomobAdRequiresCurrentContext();
}
