/*
 * Turns an exit reply into a single XMPP_EXIT_DATI event that carries only the error code; no
 * result content is read.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class DaTiExitParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	@Override
	public void parse(IQ iqStanza, String body, XmppEventListener2 listener) {
		// Cleared on each parse so that a reply without an error element reports 0, not an earlier
		// code.
		errorCode = 0;
		this.listener = listener;
		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
			// The code is parsed with 0 as the default, which is the same value errorCode holds
			// when no error arrives.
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
		
		// No event is sent when no listener is set.
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_EXIT_DATI);
			event.setErrorCode(errorCode);
			listener.onXmppEvent(event);
		}
	}

}
