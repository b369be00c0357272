/*
 * Parses either a friends-list IQ or a mass user-info IQ into a list of User objects and reports
 * it to an XmppEventListener2. The namespace checked in parse decides the mode. For the mass
 * namespace, onComplete emits XMPP_GET_MASS_USER_INFO with only the users. Otherwise it emits
 * XMPP_CHECK_MY_XIANGHU, which also carries hasMore, fans and favours. Each item element becomes
 * one User.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.BooleanUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MyFriendsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private String fans;
	private String favours;
	private ArrayList users;
	private boolean hasMore = false;
	/**
	 * True only when the IQ namespace is exactly jabber:iq:moblove:userinfo:mass.
	 */
	private boolean massQuery = false;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		errorCode = 0;
		hasMore = false;
		this.listener = listener;
		// The previous list is cleared and dropped before a new one is created.
		if (users != null) {
			users.clear();
			users = null;
		}
		hasMore = false;
		massQuery = "jabber:iq:moblove:userinfo:mass".equals(iq.getNamespace());
		users = new ArrayList();
		fans = null;
		favours = null;
		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String element) {

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		if (element.equals("favours")) {
			favours = readText();
		} else if (element.equals("fans")) {
			fans = readText();
		} else if (element.equals("friends")) {
			String more = getTagValue("more");
			// hasMore follows the friends element's more value, as judged by BooleanUtils.isTrue.
			hasMore = BooleanUtils.isTrue(more);
		} else if (element.equals("item")) {
			User user = new User();
			user.setJid(getTagValue("jid"));
			user.setNick(getTagValue("nick"));
			// The avatar value is stored through setBindNumber, and sex through setGender.
			user.setBindNumber(getTagValue("avatar"));
			user.setGender(getTagValue("sex"));
			String birthdate = getTagValue("birthday");
			// The birthday text is first stored in countryCode and then replaced by an age if it
			// contains '-'. For text starting with 1990-, the age is the current calendar year
			// minus 1990. Text without '-' stays as the raw birthday, and a non-numeric prefix
			// gives the year minus 0.
			user.setCountryCode(birthdate);
			Calendar now = Calendar.getInstance();
			String bday = user.getCountryCode();
			if (!StringUtil.isEmpty(bday) && (bday.indexOf("-") != -1)) {
				String tmpbday = bday.substring(0, bday.indexOf("-"));
				int year = now.get(Calendar.YEAR);
				int age = year - NumericUtils.parseIntOrDefault(tmpbday, 0);
				String sage = age + "";
				if (!TextUtils.isEmpty(sage)) {
					user.setCountryCode(sage);
				}
			}

			// These setters take values from differently named fields: sig goes to lastLogin,
			// vauth to friendCount, hotdegree to phone, viplev to unreadCount, famlev to reward
			// and famouslevel to mutual.
			user.setLastLogin(getTagValue("sig"));
			user.setFriendCount(NumericUtils.parseIntOrDefault(getTagValue("vauth"), 0));
			user.setPhone(getTagValue("hotdegree"));
			user.setUnreadCount(NumericUtils.parseIntOrDefault(getTagValue("viplev"), 0));
			user.setGoldLevel(NumericUtils.parseIntOrDefault(getTagValue("goldlevel"), 0));
			user.setReward(NumericUtils.parseIntOrDefault(getTagValue("famlev"), 0));
			user.setMutual(NumericUtils.parseIntOrDefault(getTagValue("famouslevel"), 0));
			String shen = getTagValue("shen");
			user.religion = shen;
			// vipStatus becomes 1 when famlev, stored as reward, is above 0.
			if (user.getReward() > 0) {
				user.setVipStatus("1");
			}

			String isspecial = getTagValue("isspecial");
			user.setSpecialFocus(isspecial);

			String subscribed = getTagValue("subscribed");// 我有没有加你为好友，既你是否在我的好友列表 0:没加 1:加了
			// Only a subscribed value of 1 sets the subscription to "to". Any other value leaves
			// it unset.
			if ("1".equals(subscribed)) {
				user.setSubscription("to");
			}
			users.add(user);
		}
	}

	@Override
	public void onText(String element) {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	public void onStart() {

	}

	@Override
	protected void onComplete() {
		if (listener != null) {

			ALXmppEvent event = null;
			// fans, favours and hasMore are sent only in the non-mass event.
			if (!massQuery) {

				event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_MY_XIANGHU);
				event.setData(users);
				event.setHasMore(hasMore);
				event.setString(fans);
				event.setSecondString(favours);
			} else {
				event = new ALXmppEvent(ALXmppEventType.XMPP_GET_MASS_USER_INFO);
				event.setData(users);
			}
			listener.onXmppEvent(event);

		}
	}
}
