/*
 * Collects every partner element of an IQ result into a list of User objects and posts that list,
 * with the error code, as an XMPP_NEW_XIEHOU_EVENT to an XmppEventListener2. parseIq resets the
 * error code and the list before startParse. onResultElement appends one User per partner element,
 * and onEnd sends the event through onComplete. The list and the code are instance state, so one
 * parser object handles one reply at a time.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.User;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RequestMultiDatingPartnerParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private ArrayList partners;

	private final String introKey = "intro";

	private final String photoKey = "photo";

	private final String jidKey = "jid";

	private final String nickKey = "nick";

	private final String sexKey = "sex";

	private final String birthdayKey = "birthday";

	private final String hallOfFameKey = "halloffame";

	private final String vipLevelKey = "viplevel";

	private final String voiceIntroUrlKey = "voiceintronewurl";
	
	private final String starLevelKey = "starlevel";

	public RequestMultiDatingPartnerParser() {
	}

	@Override
	public void parseIq(IQ iq, String str, XmppEventListener2 mListener) {
		errorCode = 0;
		this.listener = mListener;
		// The previous list is emptied in place before it is replaced, so a listener still holding
		// the list from an earlier event will find it empty afterwards.
		if (partners != null) {
			partners.clear();
			partners = null;
		}
		partners = new ArrayList();
		startParse(iq, str, this);
	}

	@Override
	public void onErrorElement(String name) {
		if(name.equals("error")){
			// A missing or non-numeric code goes through parseIntOrDefault with 0 as the default,
			// the same value parseIq sets when there is no error.
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String name) {

	}

	@Override
	public void onGetElement(String name) {

	}

	@Override
	public void onResultElement(String name) {
		if (name.equals("partner")) {
			User user = new User();
			
			user.setJid(getTagValue(jidKey));
			user.setIntro(getTagValue(introKey));
			user.setPhoto(getTagValue(photoKey));
			user.setNick(getTagValue(nickKey));
			user.setSex(getTagValue(sexKey));
			user.setBirthday(getTagValue(birthdayKey));
			user.setHallOfFame(getTagValue(hallOfFameKey));
			// starlevel, viplevel and level all go through parseIntOrDefault with 0 as the
			// default, while the other fields are stored as text.
			user.setStarLevel(NumericUtils.parseIntOrDefault(getTagValue(starLevelKey), 0));
			user.setVipLevel(NumericUtils.parseIntOrDefault(getTagValue(vipLevelKey), 0));
			user.setSignature(getTagValue("sig"));
			
			Voiceintro vi = new Voiceintro();
			vi.setUrl(getTagValue(voiceIntroUrlKey));
			user.setVoiceIntro(vi);
			// The level is written into the User's existing gold info object rather than into a
			// new one.
			user.getGoldInfo().setLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
			partners.add(user);
		}
	}

	@Override
	public void onText(String str) {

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
			// The event carries the list and the code together, so on an error reply the list may
			// hold no partners.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_NEW_XIEHOU_EVENT);
			event.setData(partners);
			event.setCode(errorCode);

			listener.onXmppEvent(event);
		}
	}

}
