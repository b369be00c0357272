package net.welvelix.parser.iq;

/**
 * Receives parse events. For every start tag, only the element method matching the stanza's IQ
 * type is called.
 */
public interface IQParseEventHandler$IQXmlParseEventCallback {
	public void onStart();

	public void onErrorElement(String tag);

	public void onEnd();

	public void onSetElement(String tag);

	public void onGetElement(String tag);

	public void onResultElement(String tag);

	public void onText(String text);
}
