/*
 * Reads a friends version-check IQ, taking a version text and a count, and sends both with an
 * error code as an XMPP_CHECK_FRIENDS_RESULT event. parse resets all three values before
 * startParse, so a missing element leaves version empty and count at 0.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MyFriendsVerParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private String version;
	private int count;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		version = "";
		count = 0;
		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String element) {

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		if ("version".equals(element)) {
			version = readText();
		} else if ("count".equals(element)) {
			// Non-numeric count text gives the default 0.
			count = NumericUtils.parseIntOrDefault(readText(), 0);
		}
	}

	@Override
	public void onText(String element) {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	public void onStart() {

	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {

			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_FRIENDS_RESULT);
			event.setErrorCode(errorCode);
			// The version goes into the event's string field and the count into its count field.
			event.setString(version);
			event.setCount(count);
			listener.onXmppEvent(event);

		}
	}
}
