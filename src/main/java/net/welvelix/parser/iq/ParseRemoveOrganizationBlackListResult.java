/*
 * Reads the reply to removing an entry from an organization black list. It collects an error code
 * and the jid named in the result, then reports both together through
 * onRemoveOrganizationBlackListResult once parsing ends.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseRemoveOrganizationBlackListResult extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private String logTag = "ParseRemoveOrganizationBlackListResult";
	private final String errorKey = "error";
	private int errorCode = 0;
	private String jid;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		// Reset to an empty string, not null, so the listener gets "" when the result carries no
		// jid element.
		jid = "";
		this.startParse(iq, body,this);
	}

	@Override
	public void onErrorElement(String localName) {
		if(localName.equals(errorKey)){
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
		if(localName.equals("jid")){
			// The jid element's text becomes the reported jid; if several jid elements appear, the
			// last one wins.
			jid = readText();
		}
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
        	this.listener.onRemoveOrganizationBlackListResult(errorCode, jid);
        }	
	}
}
