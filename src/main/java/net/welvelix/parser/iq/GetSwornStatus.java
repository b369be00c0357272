/*
 * Parses a sworn-status IQ of type set into a Fellow and reports it with the error code. parse
 * creates a new Fellow before startParse. The user set element fills it, an error element replaces
 * it with null, and onEnd triggers onComplete.
 */
package net.welvelix.parser.iq;

import net.dalrira.Fellow;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the sworn partner from the user element of a set IQ and passes it to onSwornStatus.
 */
public class GetSwornStatus extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String parserName = "GetSwornStatus";

	private final String errorTag = "error";

	private int errorCode = 0;

	private Fellow fellow;

	@Override
	public void parse(IQ iq, String text, XmppListener listener) {
		this.listener = listener;
		this.errorCode = 0;
		fellow = new Fellow();
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals(errorTag)) {
			errorCode = Integer.parseInt(getTagValue("code"));
			// On an error the listener receives a null fellow rather than a partly filled one.
			fellow = null;
		}
	}

	@Override
	public void onSetElement(String tagName) {
		// Only set elements are read here; result elements are ignored.
		if ("user".equals(tagName)) {
			fellow.setUsername(getTagValue("username"));
			fellow.setNick(getTagValue("nick"));
			fellow.setReply(getTagValue("reply"));
		}
	}

	@Override
	public void onGetElement(String tagName) {

	}

	@Override
	public void onResultElement(String tagName) {
	}

	@Override
	public void onText(String text) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			listener.onSwornStatus(errorCode, fellow);
		}
	}

}
