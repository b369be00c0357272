/*
 * Reads the reply to adding a jid to an organization blacklist. parse resets errorCode to 0 and
 * jid to an empty string before parsing, a jid result element and an error element's code fill
 * them, and onEnd leads to onComplete, which hands both values to the listener.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseAddOrganizationBlackListResult extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private String tag = "ParseAddOrganizationBlackListResult";
	private int errorCode = 0;
	private String jid;
	private final String errorKey = "error";
	
	@Override
	public void parse(IQ xmpp,String text,XmppListener listener){
		this.xmppListener = listener;
		errorCode = 0;
		jid = "";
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
			xmppListener.onAddOrganizationBlackListResult(errorCode,jid);
		}
	}
}
