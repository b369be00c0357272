/*
 * Builds a list of LuckHeart entries from the item elements of a result stanza and passes the
 * whole list to onLuckHearts when parsing ends. Each startParse creates a fresh list, so a reused
 * instance does not mix items from different stanzas. Error elements are not inspected.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.LuckHeart;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class BuyLuckHeartIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String logTag = "BuyLuckHeartIqParser";
	private ArrayList hearts;

	@Override
	public void startParse(IQ stanza, String namespace, XmppListener listener) {
		xmppListener = listener;
		hearts = new ArrayList();
		startParse(stanza, namespace, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onEnd() {
		if (xmppListener != null) {
			xmppListener.onLuckHearts(hearts);
		}
	}

	@Override
	public void onErrorElement(String element) {

	}
	
	@Override
	public void onSetElement(String element) {
		
	}

	@Override
	public void onGetElement(String element) {
		
	}

	@Override
	public void onResultElement(String element) {
		if (element.equals("item")) {
			String count = getTagValue("count");
			String jindou = getTagValue("jindou");
			LuckHeart heart = new LuckHeart();
			// count and jindou are kept as the raw attribute strings, without numeric conversion.
			heart.setCount(count);
			heart.setJindou(jindou);
			hearts.add(heart);
		}
	}

	@Override
	public void onText(String element) {
		
	}

}
