package android.support.v4.view.accessibility;

final class NodeProviderImpl extends NodeProviderImplBase {
	@Override
	public final Object createNodeProvider(NodeProviderCompat bridge) {
		Object provider;
		final NodeInfoBridgeImpl adapter = new NodeInfoBridgeImpl(this, bridge);
		
		provider = new NodeProviderAdapter(adapter);
		return provider;
	}
}
