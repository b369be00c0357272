/*
 * Takes the text of a jid result element and sends it as the text of an XMPP_RENMING_ORG_BOSS
 * event, together with the error code. parse resets both values and starts parsing with this
 * object as the callback. onEnd calls onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 解析任命机构老板的jid
 **/
public class RenMingOrgBossParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

	private String jid;

	@Override
	public void parse(IQ stanza, String body,
			XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		jid =null;

		// jid stays "" when no jid element arrives, so listeners get an empty string rather than
		// null.
		jid = "";
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals("error")) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
			// If the jid element repeats, the last text is kept.
			jid = readText();
		}
	}

	@Override
	public void onText(String tag) {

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
		if (listener != null) {
			ALXmppEvent e = new ALXmppEvent(ALXmppEventType.XMPP_RENMING_ORG_BOSS);
			e.setText(jid);
			e.setCode(errorCode);
			listener.onXmppEvent(e);
		}

	}

}
