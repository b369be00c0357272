/*
 * Reports an invite-user-to-org reply to XmppListener.onInviteUserToOrgResult as an error code
 * plus the jid from the result. parse resets both values. A "jid" result element supplies the jid
 * via readText, an "error" element supplies the code, and onEnd calls onComplete to deliver them.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class InvateUserToOrgParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private String jid;
	private int code;
	private final String tag = "InvateUserToOrgParser";
	private final String errorTag = "error";

	public InvateUserToOrgParser() {

	}

	@Override
	public void parse(IQ stanza, String body, XmppListener listener) {
		this.listener = listener;
		code = 0;
		// With no jid element, as in an error reply, the listener receives null.
		jid = null;

		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorTag)) {
			code = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String tag) {

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {
		if ("jid".equals(tag)) {
			jid = readText();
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
			listener.onInviteUserToOrgResult(code, jid);
		}
	}

}
