// Stand-in for the Domob ad SDK's event listener interface (not served on Maven Central).
package cn.domob.android.ads;

import android.content.Context;

public interface DomobAdEventListener {
	/** onDomobAdFailed */
	void a(DomobAdView adView, DomobAdManager.ErrorCode errorCode);

	/** onDomobAdReturned */
	void a(DomobAdView adView);

	/** onDomobAdOverlayPresented */
	void b(DomobAdView adView);

	/** onDomobAdOverlayDismissed */
	void c(DomobAdView adView);

	/** onDomobLeaveApplication */
	void d(DomobAdView adView);

	/** onDomobAdClicked */
	void e(DomobAdView adView);

	/** onDomobAdRequiresCurrentContext */
	Context e();
}
