/*
 * Namespace listener for dispatchSecondary. Like the primary listener, it carries the reply text
 * in key, but it routes that text through the hot-parser registry.
 */
package net.jalvovia.get.parser.base;

class BaseHttpManager$5 implements BaseHttpNameSpaceParser$HttpNameSpaceCallback {
	private final BaseHttpManager manager;
	private final String key;

	BaseHttpManager$5(BaseHttpManager httpManager, String key) {
		super();
		manager = httpManager;
		this.key = key;
	}

	@Override
	public void onNamespace(String namespace) {
		manager.parserConfig.dispatchHot(key, namespace, manager.callback);
	}

}
