/*
 * Reads the spend value from a result stanza into a new ChooiceCardInfo and passes that info to
 * onChooiceCardJoin when parsing ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.ChooiceCardInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ChooiceCardJoinParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private String parserName = "ChooiceCardJoinParser";

	private ChooiceCardInfo cardInfo;

	@Override
	public void parse(IQ iqStanza, String body, XmppListener listener) {
		this.listener = listener;

		// A new info is made for each parse, so a reply with no spend element reports an untouched
		// info rather than the value from the previous parse.
		cardInfo = new ChooiceCardInfo();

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

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		// The spend text becomes an int with 0 as the default, e.g. "30" gives 30.
		if ("spend".equals(element))
			cardInfo.setSpend(NumericUtils.parseIntOrDefault(readText(),0));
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

		listener.onChooiceCardJoin(cardInfo);
	}
}
