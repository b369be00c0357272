/*
 * Parses the reply to buying an invitation. It collects an error code and a remaining count and
 * reports them as one BUY_QINGTIE event when parsing ends. Both values start at 0 in startParse,
 * and each is converted through NumericUtils with 0 passed as the default. The event therefore
 * carries 0 for any value the reply does not supply.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class BuyInvitationParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String errorKey = "error";
	private final String logTag = "BuyInvitationParse";
	private int buyErrorCode;
	private int leftCount;
	public BuyInvitationParse() {}
	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.listener = listener;
		buyErrorCode = 0;
		leftCount = 0;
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
		if (element.equals(errorKey)) {
			buyErrorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if (element.equals("leftcount")) {
			leftCount = NumericUtils.parseIntOrDefault(readText(), 0);
		}
	}

	@Override
	public void onText(String element) {
	}
	
	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.BUY_QINGTIE);
			event.setErrorCode(buyErrorCode);
			// The remaining count travels in the event's int slot. It is 0 when no leftcount
			// element was read.
			event.setIntValue(leftCount);
			listener.onXmppEvent(event);
		}
	}

}
