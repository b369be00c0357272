/*
 * Reads only the error code from the reply to sending a love message and hands it to the
 * listener's onSendLoveMsgResult. parse runs the base parse first, then sets the packet id, the
 * listener and a zero error code before startParse drives the callbacks. onEnd leads to
 * onComplete, which reports the code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 发送温存语解析（发送回应包）
 * 
 */
public class SendLoveMsgIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "SendLoveMsgIqParser";
	private final String errorKey = "error";

	private int errorCode;

	public SendLoveMsgIqParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String str, XmppListener listener) {
	    super.parse(stanza, str, listener);

		this.iqId = stanza.getPacketId();
		this.listener = listener;
		// Reset to 0 here, so a reply with no error element reports 0 rather than the code from an
		// earlier parse.
		this.errorCode = 0;

		startParse(stanza, str, this);
	}

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String name) {

	}

	@Override
	public void onGetElement(String name) {

	}

	@Override
	public void onResultElement(String name) {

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
		super.onComplete();
		if (listener != null) {
			listener.onSendLoveMsgResult(errorCode);
		}
	}

}
