/*
 * Reads a reply stanza: an error element sets a string code, and the result elements jid and
 * bothver supply their text. onComplete passes all three to onDelSpecial.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class DelSpcialParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private String code = "0";

	private final String specialTag = "AddSpcialParser";
	private String jid = "";
	private String bothVer = "";



	@Override
	public void parse(IQ iqStanza, String body, XmppListener listener) {
		super.parse(iqStanza, body, listener);
		packetId = iqStanza.getId();
		this.listener = listener;
		// code is reset to "0" on each parse, but jid and bothVer are not, so they keep the values
		// of an earlier parse when a later reply lacks those elements.
		code = "0";
		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
			// The code stays a string and is passed on unparsed.
			code = getTagValue("code");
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
		if(element.equals("jid")) {
			jid =  readText();
		}else if(element.equals("bothver")){
			bothVer =  readText();
		}
	}

	@Override
	public void onText(String element) {
	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			listener.onDelSpecial(jid, bothVer, code);
		}
	}

}
