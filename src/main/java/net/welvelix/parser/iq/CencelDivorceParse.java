/*
 * Reports the outcome of a request as a CANCLE_LIHUN event. The only data read is the code of an
 * error element, converted with 0 as the default. That code is set on the event dispatched when
 * parsing ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CencelDivorceParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String errorKey = "error";
	private final String logTag = "CencelDivorceParse";
	private int cancelErrorCode;
	public CencelDivorceParse() {}
	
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
			cancelErrorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.CANCLE_LIHUN);
			event.setErrorCode(cancelErrorCode);
			listener.onXmppEvent(event);
		}
	}

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.listener = listener;
		// Resetting before parsing means that a reply without an error element reports 0, even if
		// this instance parsed an error reply earlier.
		cancelErrorCode = 0;
		startParse(stanza, namespace, this);
	}

}
