/*
 * Builds the platform-side provider for a compat provider by wrapping it in a NodeInfoBridgeImpl
 * and then a NodeProviderAdapter, and returns that as an Object.
 */
package android.support.v4.view.accessibility;

final class NodeProviderImpl extends AccessibilityNodeProviderCompat.AccessibilityNodeProviderStubImpl {
	@Override
	public final Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat bridge) {
		Object provider;
		final NodeInfoBridgeImpl adapter = new NodeInfoBridgeImpl(this, bridge);
		
		provider = new NodeProviderAdapter(adapter);
		return provider;
	}
}
