/*
 * Reads a recommended true-words question from a result reply and posts it as a CHOOICE_TRUE_WORD
 * event with the text as its data. word stays null until a q element is seen.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PlazaTruewordsRecommendParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private String word;

	private final String logTag = "PlazaTruewordsRecommendParser";

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		super.parse(iq, body, listener);
		this.iqType = iq.getType();
		this.listener = listener;
		word = null;
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localName) {
	}

	@Override
	public void onSetElement(String localName) {
	}

	@Override
	public void onGetElement(String localName) {
	}

	@Override
	public void onResultElement(String localName) {
		if (localName.equals("q")) {
			// If the reply carries several q elements, the last one wins.
			word = readText();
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
		if (this.listener != null) {
			ALXmppEvent e = new ALXmppEvent(
					ALXmppEventType.CHOOICE_TRUE_WORD);
			// The data is null when the reply carries no q element.
			e.setData(word);
			listener.onXmppEvent(e);
		}
	}

}
