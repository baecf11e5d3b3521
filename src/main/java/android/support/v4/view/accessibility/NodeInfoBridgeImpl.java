package android.support.v4.view.accessibility;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the framework provider's calls to the compat provider, unwrapping its node infos.
 */
final class NodeInfoBridgeImpl implements AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge {
	private AccessibilityNodeProviderCompat compat;

	NodeInfoBridgeImpl(NodeProviderImpl impl, AccessibilityNodeProviderCompat compat) {
		this.compat = compat;
	}

	@Override
	public Object createAccessibilityNodeInfo(int virtualViewId) {
		AccessibilityNodeInfoCompat info = compat.createAccessibilityNodeInfo(virtualViewId);
		return info == null ? null : info.getInfo();
	}

	@Override
	public List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
		List<AccessibilityNodeInfoCompat> infos = compat.findAccessibilityNodeInfosByText(text, virtualViewId);
		if (infos == null)
			return null;
		List<Object> result = new ArrayList<Object>();
		for (AccessibilityNodeInfoCompat info : infos)
			result.add(info.getInfo());
		return result;
	}

	@Override
	public boolean performAction(int virtualViewId, int action, android.os.Bundle arguments) {
		return compat.performAction(virtualViewId, action, arguments);
	}
}
