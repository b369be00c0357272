/*
 * Fills a User from the child elements of a result stanza, with each known tag's text going to one
 * User setter, and sends it as a REQUEST_XIEHOU event with a status code. An error element instead
 * sets that code and drops the user, so the event then carries null data.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.User;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class FastDatingPartnerParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private User user;

	private final String tagIntro = "intro";
	private final String tagPhoto = "photo";
	private final String tagJid = "jid";
	private final String tagNick = "nick";
	private final String tagSex = "sex";
	private final String tagBirthday = "birthday";
	private final String tagHallOfFame = "halloffame";
	private final String tagVipLevel = "viplevel";
	private final String tagVoiceIntro = "voiceintro";
	private final String tagVoiceIntroNewUrl = "voiceintronewurl";
	private final String tagStarLevel = "starlevel";

	/**
	 * Reported through setStatusCode rather than through errorCode.
	 */
	private int code = 0;

	@Override
	public void parse(IQ iqStanza, String body, XmppEventListener2 listener) {
		this.listener = listener;
		code = 0;
		// A new User is made for each parse, so fields from an earlier partner never carry over.
		user = null;
		user = new User();
		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onErrorElement(String element) {
		if ("error".equals(element)) {
			// The code text is parsed with 801 as the default, instead of the 0 that parse sets
			// for success.
			code = NumericUtils.parseIntOrDefault(getTagValue("code"), 801);
			user = null;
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
		// Tags map to User setters as written, e.g. photo text goes to setBindNumber and birthday
		// text to setCountryCode. A repeated tag overwrites the earlier value.
		if (tagIntro.equals(element)) {
			user.setUrl(readText());
		} else if (tagPhoto.equals(element)) {
			user.setBindNumber(readText());
		} else if (tagJid.equals(element)) {
			user.setJid(readText());
		} else if (tagNick.equals(element)) {
			user.setNick(readText());
		} else if (tagSex.equals(element)) {
			user.setGender(readText());
		} else if (tagBirthday.equals(element)) {
			user.setCountryCode(readText());
		} else if (tagHallOfFame.equals(element)) {
			user.setVipStatus(readText());
		}else if (tagStarLevel.equals(element)) {
			String value = readText();
			user.setReward(NumericUtils.parseIntOrDefault(value, 0));
		}  else if (tagVipLevel.equals(element)) {
			String value = readText();
			// Only all-digit text is stored: "12" gives 12, while "v3" or an empty value is
			// skipped. A digit string beyond int range makes Integer.parseInt throw
			// NumberFormatException.
			if (!StringUtil.isEmpty(value)) {
				if (value.matches("\\d*")) {
					user.setFansCount(Integer.parseInt(value));
				}
			}
		} else if(tagVoiceIntro.equals(element)) {
			// voiceintro and voiceintronewurl each install a new Voiceintro, so whichever of the
			// two comes last decides the URL.
			Voiceintro vi = new Voiceintro();
			vi.setUrl(readText());
			user.setVoiceIntro(vi);
		} else if(tagVoiceIntroNewUrl.equals(element)) {
			Voiceintro vi = new Voiceintro();
			vi.setUrl(readText());
			user.setVoiceIntro(vi);
		} else if ("count".equals(element)) {
			user.setAge(NumericUtils.parseIntOrDefault(readText(), 0));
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
	protected void onComplete() {
		super.onComplete();

		if (listener != null) {
			// Sent for both success and error; a code of 0 with a non-null user means success.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REQUEST_XIEHOU);
			event.setData(user);
			event.setStatusCode(code);
			listener.onXmppEvent(event);

		}
	}

}
