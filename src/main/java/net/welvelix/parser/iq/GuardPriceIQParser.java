/*
 * Fills one GuardPrice from a result IQ and delivers it in a GET_GUARD_PRICE ALXmppEvent together
 * with the error code. parse makes a new GuardPrice for each reply, and onResultElement stores
 * each recognised child element's text into it via readText. onEnd then calls onComplete to send
 * it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.GuardPrice;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GuardPriceIQParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "GuardPriceIQParser";

	private final String errorTag8 = "error";
	private GuardPrice price;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		this.listener = listener;
		price = null;
		// A fresh object per parse keeps the GuardPrice sent with an earlier event from being
		// changed by this reply.
		price = new GuardPrice();
		errorCode = 0;
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorTag8)) {
			errorCode = NumericUtils.parseIntOrDefault(
					getTagValue("code"), 0);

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
		// Prices are parsed as long and counts as int, with 0 passed as each default; an absent
		// element leaves its field as GuardPrice starts it, because its setter is never called.
		if ("basegold".equals(tag)) {
			price.setMonthlyPrice(NumericUtils.parseLongOrDefault(readText(), 0));
		} else if ("num".equals(tag)) {
			price.setDiscount(NumericUtils.parseIntOrDefault(readText(), 0));
		} else if ("gold".equals(tag)) {
			price.setYearlyPrice(NumericUtils.parseLongOrDefault(readText(), 0));
		} else if ("item1".equals(tag)) {
			price.setYearlyDiscount(NumericUtils.parseIntOrDefault(readText(), 0));
		} else if ("item2".equals(tag)) {
			price.setGuardDays(NumericUtils.parseIntOrDefault(readText(), 0));
		}
	}

	@Override
	public void onText(String text) {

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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_GUARD_PRICE);
			event.setCode(errorCode);
			event.setData(price);
			listener.onXmppEvent(event);
		}
	}

}
