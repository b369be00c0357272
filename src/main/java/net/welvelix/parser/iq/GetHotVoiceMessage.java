/*
 * Parses a list of hot voice messages into Tweet objects and passes them, with an error code, a
 * group and an org id, to listener.onHotVoiceMessages. Elements come through onSetElement: group
 * and orgid set the header values, item starts a new Tweet and fills its profile fields, and voice
 * adds its fields to that same Tweet. A Tweet joins the list only when onText receives the string
 * "item". currentTweet therefore carries state between these callbacks, and item must come before
 * its voice.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GetHotVoiceMessage extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private int errorCode;

	private String tag = "GetHotVoiceMessage";

	private final String errorTag = "error";

	private Tweet currentTweet;

	private int group;
	private int orgId;

	private ArrayList tweets = null;

	public GetHotVoiceMessage() {
		errorCode = 0;
	}

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;

		// Defaults are group -1 and orgId 0 when the reply lacks them. A present but unparsable
		// orgid falls back to -1, not 0.
		group = -1;
		orgId = 0;

		currentTweet = null;

		tweets = new ArrayList();
		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorTag)) {
			String errorCodeTemp = getTagValue("code");

			errorCode = NumericUtils.parseIntOrDefault(errorCodeTemp, 0);
		}
	}

	@Override
	public void onSetElement(String tag) {

		if ("group".equals(tag)) {
			String temp = readText();

			group = NumericUtils.parseIntOrDefault(temp, -1);
		} else if ("orgid".equals(tag)) {
			String temp = readText();
			orgId = NumericUtils.parseIntOrDefault(temp, -1);
		} else if ("voicemsg".equals(tag)) {

		} else if ("item".equals(tag)) {
			currentTweet = new Tweet();

			String idTemp = getTagValue("id");
			// The id is parsed as an int and then widened to long; a non-numeric id falls back to
			// 0 before widening.
			int idTemp2 = NumericUtils.parseIntOrDefault(idTemp, 0);

			currentTweet.setTweetId((long) idTemp2);
			currentTweet.setUsername(getTagValue("username"));
			currentTweet.setVip(getTagValue("vip"));
			currentTweet.setVauthed(getTagValue("vauthed"));
			currentTweet.setNick(getTagValue("nick"));
			currentTweet.setAvatar(getTagValue("avatar"));
			currentTweet.setTime(getTagValue("time"));
			currentTweet.setTitleColor(getTagValue("titlecolor"));
			currentTweet.setTitle(getTagValue("title"));
			currentTweet.setIdentify(getTagValue("identify"));

			String idcardTemp = getTagValue("idcard");
			int idcardTemp2 = NumericUtils.parseIntOrDefault(idcardTemp, 0);
			currentTweet.setIdCard(idcardTemp2);
			currentTweet.setColor(getTagValue("color"));
			currentTweet.setColor2(getTagValue("color2"));
			currentTweet.setBody(getTagValue("body"));
			currentTweet.setType(getTagValue("type"));
			currentTweet.setSubtype(getTagValue("subtype"));
			currentTweet.setHallOfFame(getTagValue("halloffame"));
			currentTweet.setMeiliLevel(getTagValue("meililevel"));
			currentTweet.setNvshenLevel(getTagValue("nvshenlevel"));
			currentTweet.setOrgName(getTagValue("orgname"));
			currentTweet.setOrgRank(getTagValue("orgrank"));
		} else if ("voice".equals(tag)) {
			// The voice fields go into the Tweet made by the preceding item element. bubble fills
			// the ticket field, and len is stored through setOrgLevel.
			String ticket = getTagValue("bubble");
			currentTweet.ticket = ticket;
			currentTweet.setOrgLevel(getTagValue("len"));
			currentTweet.setFlowerCount(getTagValue("flowers"));

			String hotTemp = getTagValue("hot");

			// A missing hot value gives heat -1, distinct from a real 0.
			int hotTemp2 = NumericUtils.parseIntOrDefault(hotTemp, -1);

			currentTweet.setHeat(hotTemp2);

			currentTweet.setPlayCount(getTagValue("playcount"));
			currentTweet.setPraiseCount(getTagValue("praisecount"));

			// The voice element's own text is stored with setOrgTitle.
			String url2 = readText();
			currentTweet.setOrgTitle(url2);

		}

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {

	}

	@Override
	public void onText(String text) {
		// Appending only here means a Tweet built but never followed by an "item" text is left
		// out.
		if ("item".equals(text)) {
			tweets.add(currentTweet);
		}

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
			listener.onHotVoiceMessages(errorCode, group, orgId, tweets);
		}
	}

}
