/*
 * Collects the text of every anims element in a reply into a list of strings and sends it to an
 * XmppEventListener2 as a WEDDING_PAOMADENG_JOIN event, with the error code as int data. parse
 * resets both values, the callbacks fill them during the walk, and onEnd fires onComplete to send
 * the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class JoinWeddingPaoMaDengParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "JoinWeddingPaoMaDengParser";
	private final String errorTag = "error";
	private int resultCode;
	private ArrayList anims;

	public JoinWeddingPaoMaDengParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		this.listener = listener;
		this.resultCode = 0;
		anims = new ArrayList();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorTag)) {
			resultCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if (tag.equals("anims")) {
			String url = new String();
			// Each anims element contributes one entry, its text as returned by readText, and
			// repeated elements keep document order.
			url = readText();
			anims.add(url);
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
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_PAOMADENG_JOIN);
			// A reply with an error element but no anims still sends an empty list alongside the
			// code.
			event.setIntData(resultCode);
			event.setData(anims);
			listener.onXmppEvent(event);
		}
	}

}
