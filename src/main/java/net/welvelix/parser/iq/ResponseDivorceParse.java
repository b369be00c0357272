/*
 * Reads the answer text and any error code from an IQ reply and sends them as the data and error
 * code of a RESPONSE_LIHUN event to an XmppEventListener2. parseIq resets both values before
 * startParse. onResultElement takes the text of the answer element and onErrorElement takes the
 * numeric code, and onEnd fires the event through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ResponseDivorceParse extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String answer; 
	private int code;

	private final String tag = "ResponseDivorceParse";
	private final String errorKey = "error";

	@Override
	public void parseIq(IQ iq, String str, XmppEventListener2 mListener) {
		this.listener = mListener;
		// The code and the answer are reset here, so each reply reports only its own values.
		code = 0;
		answer = null;

		startParse(iq, str, this);
	}

	@Override
	public void onErrorElement(String name) {

		if (name.equals(errorKey)) {
			code = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if(name.equals("answer")){
			// answer stays null when the reply has no answer element, and the event then carries
			// null data.
			answer = readText();
		}

	}

	@Override
	public void onText(String str) {
		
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
			ALXmppEvent mEvent = new ALXmppEvent(
					ALXmppEventType.RESPONSE_LIHUN);
			mEvent.setData(answer);
			mEvent.setErrorCode(code);

			listener.onXmppEvent(mEvent);
		}
	}

}
