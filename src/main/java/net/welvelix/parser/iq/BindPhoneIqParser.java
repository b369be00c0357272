/*
 * Parses the reply to a phone-binding request. A phone element in a result stanza supplies the
 * number and an error element supplies a numeric code, and onEnd turns both into one BIND_PHONE
 * event for the listener. startParse resets both fields, so a reused instance starts from an empty
 * number and code 0.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class BindPhoneIqParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String logTag = "BindPhoneIqParser";
	private String phone = "";
	private int bindPhoneErrorCode = 0;

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.iqType = stanza.getType();
		this.listener = listener;
		bindPhoneErrorCode = 0;
		phone = "";

		startParse(stanza, namespace, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	public void onErrorElement(String element) {
		if ("error".equals(element)) {
			bindPhoneErrorCode = Integer.parseInt(getTagValue("code"));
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
		if ("phone".equals(element)) {
			phone = readText();
		}
	}

	@Override
	public void onText(String element) {

	}
	
	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.BIND_PHONE);
			event.setErrorCode(bindPhoneErrorCode);
			// The number is the empty string when no phone element was read, for example in a
			// reply that only holds an error.
			event.setStringValue(phone);
			listener.onXmppEvent(event);
		}
	}

}
