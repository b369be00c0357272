/*
 * Collects the winners from a set stanza: each winner element becomes a ChooiceCardInfo holding
 * its jid and message, which is appended to a list. When onEnd fires, onComplete hands that list
 * to the listener's onChooiceCardWinners.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.ChooiceCardInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ChooiceCardDynamicParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private String parserName = "ChooiceCardDynamicParser";

	private ChooiceCardInfo cardInfo;

	private ArrayList winners;

	@SuppressWarnings("unchecked")
	@Override
	public void parse(IQ iqStanza, String body, XmppListener listener) {
		this.listener = listener;

		// Each parse starts a new winner list; the list from the previous parse stays with the
		// listener it was handed to.
		cardInfo = null;
		winners = null;
		winners = new ArrayList();

		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onErrorElement(String element) {

	}

	@Override
	public void onSetElement(String element) {
		// Only winner elements in a set stanza are read; cardInfo keeps just the most recent
		// winner, while the list keeps all of them in document order.
		if ("winner".equals(element)) {
			cardInfo = new ChooiceCardInfo();

			cardInfo.setJid(getTagValue("jid")); // 中奖者
			cardInfo.setMessage(getTagValue("message")); // 中奖宣言
			winners.add(cardInfo);
		}
	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {

	}

	@Override
	public void onText(String element) {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	/**
	 * The list is sent even when it is empty, since parse always starts a new one.
	 */
	@Override
	protected void onComplete() {
		super.onComplete();

		listener.onChooiceCardWinners(winners);
	}
}
