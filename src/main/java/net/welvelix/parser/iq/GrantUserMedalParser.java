/*
 * Reads the medal id from a medal-grant IQ reply and reports it as a GRANT_MEDAL ALXmppEvent. An
 * "id" element in a result supplies medalId and an "error" element supplies errorCode. onEnd leads
 * to onComplete, which sends the code and the id together.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GrantUserMedalParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private String medalId;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		// Reset on every parse, so an error reply reports a null id rather than one left over from
		// an earlier reply.
		medalId = null;
		this.listener = listener;
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals("error")) {
			errorCode = NumericUtils.parseIntOrDefault(
					getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String tag) {

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {
		if ("id".equals(tag)) {
			medalId = readText();
		}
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GRANT_MEDAL);
			event.setCode(errorCode);
			event.setStringValue(medalId);
			listener.onXmppEvent(event);
		}
	}

}
