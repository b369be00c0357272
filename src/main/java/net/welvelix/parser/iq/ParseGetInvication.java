/*
 * Reports only the outcome of an invitation request. Result elements are ignored, an error element
 * supplies the code, and onComplete passes that code to onGetInvicationResult, or 0 when no error
 * arrived.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseGetInvication extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private final String tag = "PraseMarryInfo";
	private int errorCode;
	private final String errorKey = "error";
	@Override
	public void parse(IQ xmpp,String text,XmppListener listener){
		this.xmppListener = listener;
		// Reset on each call so that a code from an earlier reply is not reported again.
		errorCode = 0;
		startParse(xmpp, text, this);
	}

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);		
		}
	}

	@Override
	public void onSetElement(String name) {
	}

	@Override
	public void onGetElement(String element) {
	}

	@Override
	public void onResultElement(String element) {
	}

	@Override
	public void onText(String text) {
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
		if (xmppListener != null) {
			xmppListener.onGetInvicationResult(errorCode);
		}
	}


}
