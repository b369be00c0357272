/*
 * Builds one ChooiceCardInfo from a card reply. An error element sets its code, a final element
 * sets the selected card number and reward, and each card element adds a ChooiceCardInfoItem to a
 * shared list. onComplete passes the info to onChooiceCardResult.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ChooiceCardInfo;
import net.dalrira.ChooiceCardInfoItem;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ChooiceCardParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private String parserName = "ChooiceCardParser";

	private ChooiceCardInfo cardInfo;

	private ArrayList cards;

	@Override
	public void parse(IQ iqStanza, String body, XmppListener listener) {
		this.listener = listener;

		// Both objects are replaced on each parse, so cards from an earlier reply never show up in
		// this one.
		cardInfo = new ChooiceCardInfo();
		cards = new ArrayList();

		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onErrorElement(String element) {
		if ("error".equals(element))
			cardInfo.setCode(getTagValue("code"));
	}

	@Override
	public void onSetElement(String element) {

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		if ("final".equals(element)) {
			cardInfo.setSelectedCard(NumericUtils.parseIntOrDefault(getTagValue("selcard"),0));
			cardInfo.setReward(getTagValue("reward"));
		} else if ("card".equals(element)) {
			ChooiceCardInfoItem cardItem = new ChooiceCardInfoItem();
			cardItem.setNo(NumericUtils.parseIntOrDefault(getTagValue("no"),0));
			cardItem.setReward(getTagValue("reward"));

			cards.add(cardItem);
		}

		// This runs for every result element, whatever its tag, so the info holds the list as soon
		// as any result element has been seen.
		cardInfo.setCards(cards);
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

		listener.onChooiceCardResult(cardInfo);
	}
}
