/*
 * Handles replies to several phone verification requests and tells them apart by the stanza's
 * namespace. It records any error code, and then onComplete raises a single ALXmppEvent whose type
 * is chosen from that namespace.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CreatePhoneVerifyCodeParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private String action;

	@Override
	public void parse(IQ iqStanza, String body, XmppEventListener2 listener) {
		// Cleared first so that a reply without an error element reports 0 rather than an earlier
		// code.
		errorCode = 0;
		this.listener = listener;

		// Kept until onComplete, where it selects the event type.
		action = iqStanza.getNamespace();

		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {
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
		if (element.equals("created")) {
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
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			// The register type is the default, and an unmatched or null namespace keeps it. For
			// example, the checkverifycode namespace switches the type to XMPP_CHECK_VERIFY_CODE.
			// Putting the constant first in each equals call means a null action is handled
			// without an exception.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CREATE_PHONE_REGISTER_VERIFY_CODE);
			if ("jabber:iq:registercheck:createpasswdverifycode".equals(action))
				event.setType(ALXmppEventType.XMPP_CREATE_PHONE_RESET_PWD_VERIFY_CODE);
			else if ("jabber:iq:registercheck:phoneresetpasswd".equals(action))
				event.setType(ALXmppEventType.XMPP_PHONE_RESET_PWD_RESULT);
			else if ("jabber:iq:registercheck:checkverifycode".equals(action))
				event.setType(ALXmppEventType.XMPP_CHECK_VERIFY_CODE);
			event.setErrorCode(errorCode);
			listener.onXmppEvent(event);
		}
	}
}
