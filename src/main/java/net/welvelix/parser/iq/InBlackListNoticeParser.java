/*
 * Parses a blacklist notice and sends it as an XMPP_IN_BLACKLIST_NOTICE ALXmppEvent, with
 * errorCode, the sender jid as the string value and the add flag as the boolean value. Only set
 * and error elements are read; get and result elements are ignored. onEnd triggers the send.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * Parses a blacklist notice sent as a set IQ: the sender's jid and whether
 * the change is an addition.
 */
public class InBlackListNoticeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private String fromJid;
	private boolean isAdd = false;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		fromJid = null;
		// Both are reset on every parse, so a notice without a type element reports false and one
		// without fromjid reports null.
		isAdd = false;
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals("error")) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String tag) {
		if (tag.equals("fromjid")) {
			fromJid = readText();
		} else if ("type".equals(tag)) {
			// Only the exact text "add" counts; any other text leaves isAdd false.
			if ("add".equals(readText())) {
				isAdd = true;
			}
		}
	}

	@Override
	public void onGetElement(String tag) {
	}

	@Override
	public void onResultElement(String tag) {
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_IN_BLACKLIST_NOTICE);
			event.setCode(errorCode);
			event.setStringValue(fromJid);
			event.setBooleanValue(isAdd);
			listener.onXmppEvent(event);
		}
	}

}
