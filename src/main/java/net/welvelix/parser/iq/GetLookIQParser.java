/*
 * Turns a look-list reply into one GET_LOOK_LIST event. parse resets the more flag, the count text
 * and both lists before startParse runs the callbacks. Result elements then append users and ads
 * or set the count and more flag, and onEnd calls onComplete to send the event. The event carries
 * users as the main list, ads as the second list, hasMore as the flag and the count as its text.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.AdInfo;
import net.dalrira.LookUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetLookIQParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "GetNearbyIQParser";

	private boolean hasMore = false;
	private ArrayList users;
	private ArrayList ads;
	/**
	 * Raw text of the num element, or null when the reply has none; it is sent unparsed as the
	 * event text.
	 */
	private String num;

	@Override
	public void parse(IQ iq, String text,
			XmppEventListener2 listener) {
		this.listener = listener;
		hasMore = false;
		users = new ArrayList();
		ads = new ArrayList();
		num = null;
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String tagName) {

	}

	@Override
	public void onSetElement(String tagName) {

	}

	@Override
	public void onGetElement(String tagName) {

	}

	@Override
	public void onResultElement(String tagName) {
		if("num".equals(tagName)){
			num = readText();
		}else if (tagName.equals("user")) {
			// Each user element adds its own LookUser, so repeated entries in the reply stay as
			// separate list items.
			LookUser user = new LookUser();
			user.setJid(getTagValue("jid"));
			user.setNick(getTagValue("nick"));
			user.setGender(getTagValue("sex"));
			user.setAvatar(getTagValue("avatar"));
			user.setVipLevel(getTagValue("viplevel"));
			user.setAge(getTagValue("age"));
			user.setVerified(getTagValue("vauthed"));
			user.setZodiac(getTagValue("zodiac"));
			user.setSignature(getTagValue("sig"));
			user.setFamilyLevel(getTagValue("famlev"));
			user.setGoldLevel(getTagValue("goldlevel"));
			user.setGoldLevelName(getTagValue("goldlevelname"));
			user.setCity(getTagValue("city"));

			users.add(user);
		}else if (tagName.equals("item")) {
			AdInfo adInfo = new AdInfo();
			adInfo.setPic(getTagValue("pic"));
			adInfo.setLink(getTagValue("link"));
			adInfo.setInner(getTagValue("inner"));
			ads.add(adInfo);
		} else if (tagName.equals("more")) {
			// Boolean.parseBoolean ignores case and yields false for null or any other text, so
			// "True" sets the flag but "yes" or "1" do not.
			hasMore = Boolean.parseBoolean(readText());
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
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GET_LOOK_LIST);
			event.setErrorCode(errorCode);
			event.setList(users);
			event.setSecondList(ads);
			event.setFlag(hasMore);
			event.setText(num);

			listener.onXmppEvent(event);
		}
	}
}
