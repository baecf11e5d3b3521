/*
 * Builds the node provider bridge by wrapping this object and the compat provider in
 * NodeInfoBridgeImpl, then adapting it.
 */
package android.support.v4.view.accessibility;

final class NodeProviderImpl extends AccessibilityNodeProviderCompat.AccessibilityNodeProviderStubImpl {
	@Override
	public final Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat compat) {
		final NodeInfoBridgeImpl bridge = new NodeInfoBridgeImpl(this, compat);
		
		return new NodeProviderAdapter(bridge);
	}
}
