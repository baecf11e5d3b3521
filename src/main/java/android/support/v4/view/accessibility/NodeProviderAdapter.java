/*
 * Adapts a bridge object to the platform AccessibilityNodeProvider so that the framework's node
 * queries reach compat code. Each override passes its arguments unchanged to the delegate given to
 * the constructor and returns the delegate's result.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class NodeProviderAdapter extends AccessibilityNodeProvider {

	private AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge delegate;

	NodeProviderAdapter(AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge provider) {
	    delegate = provider;
	}

	@Override
	public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
	    // The bridge hands back an Object, so a value of any other type throws ClassCastException
	    // here, while null passes through.
	    return (AccessibilityNodeInfo) delegate.createAccessibilityNodeInfo(virtualViewId);
	}

	@Override
	public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
	    return delegate.findAccessibilityNodeInfosByText(text, virtualViewId);
	}

	@Override
	public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
	    return delegate.performAction(virtualViewId, action, arguments);
	}
	
}
