/*
 * Turns a publish-notice IQ reply into a single error code for the listener. parse resets the code
 * and starts the event-driven parse with this object as the callback, an error element sets the
 * code, and onEnd leads through onComplete to onPublishNoticeResult.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParsePublishNoticeResult extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private String logTag = "ParsePublishNoticeResult";
	private final String errorKey = "error";
	private int errorCode = 0;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		// Reset on every call, so a reply without an error element reports 0 rather than the code
		// from a previous reply.
		errorCode = 0;
		this.startParse(iq, body,this);
	}

	@Override
	public void onErrorElement(String localName) {
		if(localName.equals(errorKey)){
			// If the code value is not a decimal integer, Integer.parseInt throws
			// NumberFormatException here.
			errorCode = Integer.parseInt(getTagValue("code"));
		}
	}
	
	@Override
	public void onSetElement(String localName) {
		
	}

	@Override
	public void onGetElement(String localName) {
		
	}

	@Override
	public void onResultElement(String localName) {
		
	}

	@Override
	public void onText(String parent) {
		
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
		if( null != this.listener ){
        	this.listener.onPublishNoticeResult(errorCode);
        }	
	}
}
