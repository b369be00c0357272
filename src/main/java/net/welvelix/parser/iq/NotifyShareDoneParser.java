/*
 * Reads only the error code from the response and reports it in an XMPP_SHARE_UNLOCK_RESULT event
 * once parsing ends. Result elements are ignored and no data is attached, so the error code is all
 * the listener gets. An error code of 0 means no error element with a numeric code was seen.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class NotifyShareDoneParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void parse(IQ stanza, String xmlText, XmppEventListener2 listener2) {
		// Reset so that an earlier error on this instance is not reported again.
		super.errorCode = 0;
		this.listener = listener2;

		startParse(stanza, xmlText, this);
	}

	@Override
	public void onErrorElement(String name) {
		if (name.equals("error")) {
			super.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String name) {
	}

	@Override
	public void onGetElement(String name) {
	}

	@Override
	public void onResultElement(String currentElementName) {
	}

	@Override
	public void onText(String name) {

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
		// Base completion runs before the event is built.
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_SHARE_UNLOCK_RESULT);
			event.setErrorCode(super.errorCode);
			listener.onXmppEvent(event);
		}
		
	}
}
