/*
 * Turns a nearby-users reply into one GET_NEARBY_LIST event. parse resets the more flag and the
 * user list, then startParse drives the callbacks. Each item element becomes a LookUser with a
 * display distance, the more element sets the flag, and onEnd calls onComplete to send the list
 * and flag.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import java.util.ArrayList;

import net.dalrira.LookUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetNearbyIQParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "GetNearbyIQParser";

	private boolean hasMore = false;
	private ArrayList users;

	@Override
	public void parse(IQ iq, String text,
			XmppEventListener2 listener) {
		this.listener = listener;
		hasMore = false;
		users = new ArrayList();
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
		if (tagName.equals("item")) {
			LookUser user = new LookUser();
			user.setJid(getTagValue("jid"));
			user.setNick(getTagValue("nick"));
			user.setGender(getTagValue("sex"));
			user.setAvatar(getTagValue("avatar"));
			user.setVipLevel(getTagValue("viplev"));
			user.setGoldLevel(getTagValue("goldlevel"));
			user.setGoldLevelName(getTagValue("goldlevelname"));
			user.setAge(getTagValue("age"));
			user.setSignature(getTagValue("sig"));
			user.setZodiac(getTagValue("zodiac"));
			user.setFamilyLevel(getTagValue("famlev"));
			String distance = getTagValue("distance");
			// dis stays "" if parsing fails, so a non-numeric distance shows as an empty string
			// rather than "Unknown".
			String dis = "";
			if (!TextUtils.isEmpty(distance)) {
				try {
					// distance arrives in metres and is shown in km
					final Double square = Double.parseDouble(distance);
					// Zero is special-cased to "0km"; the division would otherwise give "0.0km".
					if (square.doubleValue() == 0) {
						dis = "0km";
					} else {
						// Example: "1500" gives 1.5 and "1.5km"; "2000" gives "2.0km" because
						// Double.toString keeps the ".0".
						dis = (square.doubleValue() / 1000) + "km";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// TextUtils.isEmpty treats null and "" alike, so both are reported as "Unknown".
				dis = "Unknown";
			}
			user.setDistance(dis);

			users.add(user);
		} else if (tagName.equals("more")) {
			// parseBoolean ignores case and treats null or any other text as false.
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
					ALXmppEventType.GET_NEARBY_LIST);
			event.setErrorCode(errorCode);
			event.setList(users);
			event.setFlag(hasMore);

			listener.onXmppEvent(event);
		}
	}
}
