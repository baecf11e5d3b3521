// Stand-in for ShareSDK's OnekeyShare customize callback (the share SDK's one-key-share UI, not
// served on Maven Central): lets the app change one platform's params before it shares.
package com.bralevex.ringtonedaily.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams shareParams);
}
