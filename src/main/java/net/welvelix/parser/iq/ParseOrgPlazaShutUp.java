/*
 * Reads the reply to a plaza shut-up request. A jid result element sets jid, an error element sets
 * the code, and onComplete passes both to onOrgPlazaShutUp.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseOrgPlazaShutUp extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private String tag = "ParseOrgPlazaShutUp";
	private int errorCode = 0;
	private String jid = null;
	private final String errorKey = "error";
	@Override
	public void parse(IQ xmpp,String text,XmppListener listener){
		this.xmppListener = listener;
		errorCode = 0;
		// jid stays null when the reply has no jid element.
		jid = null;
		startParse(xmpp, text, this);
	}

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			// Integer.parseInt throws NumberFormatException if the code attribute is missing or
			// non-numeric.
			errorCode = Integer.parseInt(getTagValue("code"));	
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
		if (element.equals("jid")){
			this.jid = readText();
		}
		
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
			xmppListener.onOrgPlazaShutUp(errorCode,this.jid);
		}
	}
	
}
