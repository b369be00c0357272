/*
 * Reads the share text and link for a task. A text element fills text, a link element fills link
 * and an error element supplies the code. onComplete passes all three to onGetTaskShareText.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseGetTaskShareText extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private String text;
	private int errorCode;
	private final String tag = "ParseGetTaskShareText";
	private String link;
	private final String errorKey = "error";
	
	@Override
	public void parse(IQ xmpp,String textt,XmppListener listener){
		this.xmppListener = listener;
		errorCode = 0;
		// text starts as an empty string but link starts as null, so a reply without a link passes
		// null to the listener.
		text = "";
		link = null;
		startParse(xmpp, textt, this);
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
		if (element.equals("text")) {
			text = readText();
		} else if ("link".equals(element)) {
			link = readText();
		}
	}

	@Override
	public void onText(String data) {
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
			xmppListener.onGetTaskShareText(errorCode,text, link);
		}
	}

}
