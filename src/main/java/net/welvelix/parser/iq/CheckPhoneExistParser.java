/*
 * Reads the text of the exist element from a phone check reply and sends an XMPP_CHECK_PHONE_EXIST
 * event with the error code when parsing ends. startParse clears both the code and the text, so a
 * reused instance does not report an earlier answer.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CheckPhoneExistParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private String exist;
	
	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.errorCode = 0;
		this.listener = listener;
		
		this.exist = null;
		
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
		if (element.equals("error")) {
			this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if (element.equals("exist")) {
			exist = readText();
		}
	}

	@Override
	public void onText(String element) {

	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_PHONE_EXIST);
			event.setCode(errorCode);
			
			// The event's boolean is set to true only when exist reads exactly no. Any other text,
			// a different case such as "No", or a missing element leaves the event's boolean
			// untouched.
			if("no".equals(exist)){
				event.setBooleanValue(true);
			} 
			
			listener.onXmppEvent(event);
		}
	}

}
