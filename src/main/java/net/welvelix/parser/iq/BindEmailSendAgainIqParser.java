/*
 * Parses the reply to a request to resend the bind email and reports only its outcome. startParse
 * clears the error code and hands the stanza to the inherited three-argument startParse with this
 * object as the callback. onErrorElement records the code of an error element, and onEnd
 * dispatches a SEND_BIND_EMAIL_AGAIN event that carries that code.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class BindEmailSendAgainIqParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	
	private String logTag = "BindEmailSendAgainIqParser";
	/**
	 * 0 means no error was seen. It is reset in startParse so that an error from an earlier stanza
	 * parsed by the same instance is not reported again.
	 */
	private int bindErrorCode = 0;

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.iqType = stanza.getType();
		this.listener = listener;
		bindErrorCode = 0;
		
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
		if ("error".equals(element)) 
			try {
				bindErrorCode = Integer.parseInt(getTagValue("code"));
			} catch (NumberFormatException e) {
				// no numeric code attribute: -1, so the error is not taken for success (0)
				bindErrorCode = -1;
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
	protected void onComplete(){
		super.onComplete();
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SEND_BIND_EMAIL_AGAIN);
			event.setErrorCode(bindErrorCode);
			listener.onXmppEvent(event);
		}
	}

}
