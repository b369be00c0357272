/*
 * Builds one Gifts object per gift element of a result reply and passes the list to
 * listener.onCustomGiftsList when parsing ends. parse drops the previous list and starts a fresh
 * one, so each callback gets only this reply's gifts, or an empty list when there are none. Every
 * gift is marked customized and filled from the element's sender, id, text, voice, picture, price,
 * time and name values.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GetCustomGiftsListParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList gifts = null;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;

		// The old list is cleared before being replaced, so a listener still holding it from the
		// last reply sees it emptied.
		if (gifts != null) {
			gifts.clear();
			gifts = null;
		}

		gifts = new ArrayList();

		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String tag) {

	}

	@Override
	public void onSetElement(String tag) {

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {
		if (tag.equals("gift")) {
			Gifts gift = new Gifts();

			String senderNick = getTagValue("sendernick");
			gift.setSenderNick(senderNick);

			String id = getTagValue("id");
			gift.setId(id);

			String sender = getTagValue("sender");
			gift.setSender(sender);

			String senderAvatar = getTagValue("senderavatar");
			gift.setSenderAvatar(senderAvatar);

			String customizeid = getTagValue("customizeid");
			gift.setCustomizeId(customizeid);
			gift.setCustomized(true);

			String giftText = getTagValue("gifttext");
			gift.setGiftText(giftText);

			String voice = getTagValue("giftvoice");
			gift.setGiftVoice(voice);

			String backpic = getTagValue("backpic");
			gift.setBackPic(backpic);
			gift.setCustomized(true);

			String voiceUrl = getTagValue("url2");
			gift.setUrl2(voiceUrl);

			String moneyType = getTagValue("moneytype");
			gift.setMoneyType(moneyType);

			String price = getTagValue("price");
			gift.setPrice(price);

			String giftsTime = getTagValue("time");
			// A missing or non-numeric time becomes 0 instead of throwing.
			long time = NumericUtils.parseLongOrDefault(giftsTime, 0);
			gift.setTime(time);

			String name = getTagValue("name");
			gift.setName(name);

			String gender = getTagValue("sendersex");
			gift.setSenderSex(gender);

			// voclen is passed through as text without parsing.
			String len = getTagValue("voclen");
			gift.setVoiceLength(len);
			
			String url2  = getTagValue("url2");
			gift.setUrl2(url2);

			gifts.add(gift);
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
		super.onComplete();

		if (listener != null) {
			listener.onCustomGiftsList(gifts);
		}
	}

}
