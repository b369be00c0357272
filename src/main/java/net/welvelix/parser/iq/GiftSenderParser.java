/*
 * Turns a gift-sender ranking IQ reply into a single ALXmppEvent of type XMPP_GIFT_SENDER_RANK.
 * parse resets all state and passes this object to startParse as the event callback.
 * onResultElement then takes the caller's own figures from a "my" element, the more-flag from
 * "items" and one User per "item", appended in document order. onEnd calls onComplete, which packs
 * the list, the flag, the rank and the gift gold into the event. An error reply only sets
 * errorCode.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.BooleanUtils;

import java.util.ArrayList;

import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GiftSenderParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList users;
	private boolean hasMore;
	private String selfNick;
	private String selfAvatar;
	private int selfRank;
	private int selfGiftGold;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		selfGiftGold = -1;
		this.listener = listener;
		selfNick = null;
		selfAvatar = null;
		selfRank = -1;

		// Clearing empties the list handed to the listener by the previous parse, so a listener
		// that kept that reference sees it empty afterwards; a new list then replaces it.
		if (users != null) {
			users.clear();
			users = null;
		}

		hasMore = false;
		users = new ArrayList();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals("error")) {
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
		if (tag.equals("my")) {
			selfNick = getTagValue("nick");
			selfAvatar = getTagValue("avatar");
			// -1 is the default passed for rank and gift gold, so when that default applies the
			// event carries -1.
			selfRank = NumericUtils.parseIntOrDefault(getTagValue("rank"), -1);
			selfGiftGold = NumericUtils.parseIntOrDefault(
					getTagValue("giftgold"), -1);
		} else if (tag.equals("items")) {
			hasMore = BooleanUtils.isTrue(getTagValue("more"));
		} else if (tag.equals("item")) {
			User u = new User();
			u.setJid(getTagValue("jid"));
			u.setNick(getTagValue("nick"));
			u.setBindNumber(getTagValue("avatar"));
			u.setMutual(NumericUtils.parseIntOrDefault(
					getTagValue("famouslevel"), 0));
			u.setFriendCount(NumericUtils.parseIntOrDefault(
					getTagValue("vauthed"), 0));
			u.setFansCount(NumericUtils.parseIntOrDefault(
					getTagValue("viplevel"), 0));
			u.giftGold = getTagValue("giftgold");
			u.setGender(getTagValue("sex"));
			u.shen = getTagValue("shen");
			users.add(u);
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
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_GIFT_SENDER_RANK);
			event.setData(users);
			event.setBooleanValue(hasMore);
			event.setIntValue(selfRank);
			// Gift gold goes out as text: 250 becomes "250", and the -1 default becomes "-1".
			event.setStringValue(selfGiftGold + "");
			listener.onXmppEvent(event);
		}
	}

}
