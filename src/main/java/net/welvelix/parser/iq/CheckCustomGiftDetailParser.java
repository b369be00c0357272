/*
 * Reads one custom gift's details from the gift element of a result stanza into a Gifts object and
 * passes it to onCustomGiftDetail when parsing ends. The gift stays null when no gift element
 * arrives, and the listener then receives null. If several gift elements arrive, only the last one
 * is kept.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Gifts;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class CheckCustomGiftDetailParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private Gifts gift = null;

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppListener listener) {
		xmppListener = listener;
		gift = null;
		startParse(stanza, namespace, this);
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onEnd() {
		onComplete();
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
		if (element.equals("gift")) {
			gift = new Gifts();
			gift.setSenderNick(getTagValue("sendernick"));
			gift.setGiftText(getTagValue("gifttext"));
			gift.setGiftVoice(getTagValue("giftvoice"));
			gift.setId(getTagValue("id"));
			gift.setSender(getTagValue("sender"));
			// The sender avatar is read from the attribute named exactly seneravatar, so changing
			// this string changes which attribute is read.
			gift.setSenderAvatar(getTagValue("seneravatar"));
			gift.setBackPic(getTagValue("backpic"));
			// Every gift built here is marked custom, whatever the stanza contains.
			gift.setCustom(true);
			gift.setUrl2(getTagValue("url2"));
			gift.setMoneyType(getTagValue("moneytype"));
			gift.setPrice(getTagValue("price"));
			// time is parsed as a long, with 0 passed as the default.
			gift.setTime(NumericUtils.parseLongOrDefault(getTagValue("time"), 0));
			gift.setName(getTagValue("name"));
		}
	}

	@Override
	public void onText(String element) {

	}
	
	@Override
	protected void onComplete() {
		super.onComplete();
		if(xmppListener != null){
			xmppListener.onCustomGiftDetail(gift);
		}
	}

}
