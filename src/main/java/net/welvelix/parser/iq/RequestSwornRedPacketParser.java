/*
 * Reads an IQ reply into an Intimate and a Bonus and passes both to the XmppListener's
 * onSwornRedPacket callback when parsing ends. Unlike the other sworn parsers, its work is done in
 * onSetElement rather than onResultElement. The intimate element gives the id, the bonus element
 * gives the got flag, and the type and value elements give text fields. Error elements are
 * ignored, so no error code is recorded.
 */
package net.welvelix.parser.iq;

import net.dalrira.Bonus;
import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestSwornRedPacketParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "RequestSwornRedPacketParser";
	
	private Intimate intimate;
	private Bonus bonus;

	@Override
	public void parse(IQ stanza, String subString, XmppListener xmppListener) {
		this.xmppListener = xmppListener;
		intimate = new Intimate();
		bonus = new Bonus();
		
		beginParse(stanza, subString, this);
	}

	@Override
	public void onErrorElement(String name) {
	}

	@Override
	public void onSetElement(String name) {
		if(name.equals("intimate")){
			String id = getFieldValue("id");
			intimate.setId(id);
		} else if(name.equals("bonus")) {
			// "got" is "yes" or "no"; the raw value is stored as well
			String got = getFieldValue("got");
			// A value other than yes or no leaves the boolean flag unset by this code.
			if(got.equals("yes"))
				bonus.setGot(true);
			else if(got.equals("no"))
				bonus.setGot(false);
			bonus.setGotState(got);
		} else if(name.equals("type")) {
			bonus.setType(getElementText());
		} else if(name.equals("value")) {
			bonus.setValue(getElementText());
		} 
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
		notifyComplete();
	}

	@Override
	protected void notifyComplete() {
		super.notifyComplete();
		if(xmppListener != null){
			xmppListener.onSwornRedPacket(intimate, bonus);
		}
	}

}
