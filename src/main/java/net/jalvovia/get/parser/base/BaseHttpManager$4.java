/*
 * Namespace listener for dispatchPrimary. Its key field holds the whole reply text, which it
 * forwards along with the found namespace to the normal parser registry.
 */
package net.jalvovia.get.parser.base;

class BaseHttpManager$4 implements BaseHttpNameSpaceParser$HttpNameSpaceCallback {
	private final BaseHttpManager manager;
	private final String key;

	BaseHttpManager$4(BaseHttpManager httpManager, String key) {
		super();
		manager = httpManager;
		this.key = key;
	}

	@Override
	public void onNamespace(String namespace) {
		manager.parserConfig.dispatch(key, namespace, manager.callback);
	}
}
