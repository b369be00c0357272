/*
 * Reads the reply to an email binding request and sends a BIND_EMAIL event whose int value is the
 * error code. The value is 0 when no error element appears, otherwise it comes from that element's
 * code attribute. onEnd calls onComplete, which sends the event.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

public class BindEmailIqParser extends BaseIQParser2 implements
		IQXmlParseEventCallback {

	private int errorCode6 = 0;
	private String parserName2 = "BindEmailIqParser";

	@Override
	public void parse(IQ iq, String context, XmppEventListener2 listener) {
		// iqType is copied from the IQ, and errorCode6 is reset so each reply starts at 0.
		iqType = iq.getType();
		this.listener = listener;
		errorCode6 = 0;
		startParse(iq, context, this);
	}
	@Override
	public void onErrorElement(String tag) {
		if ("error".equals(tag)) {
			// The code attribute should be a decimal integer; if it is missing or not numeric, -1 is reported.
			try {
				errorCode6 = Integer.parseInt(getTagValue("code"));
			} catch (NumberFormatException e) {
				errorCode6 = -1;
			}
		}
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		// onEnd is the only caller of onComplete here. Without a listener, the result is not
		// reported.
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.BIND_EMAIL);
			event.setIntValue(errorCode6);
			listener.onXmppEvent(event);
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
		
	}

	@Override
	public void onText(String tag) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onEnd() {
		onComplete();
		
	}
	
}
