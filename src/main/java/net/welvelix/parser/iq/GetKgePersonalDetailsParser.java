/*
 * Parses one user's song list reply into a KgePersonalInfo and delivers it with the error code as
 * one GE_REN_K_GE_DETAILS event. onResultElement fills the user, org and kge fields straight onto
 * the info, builds a new list on items and builds a new song on item. onText then appends the song
 * on "item" and attaches the list on "items".
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.KgePersonalForSongInfo;
import net.dalrira.KgePersonalInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 个人歌榜单
 * 
 * 
 */
public class GetKgePersonalDetailsParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "GetKgePersonalDetailsParser";

	private final String errorTag = "error";

	private int resultCode;

	private KgePersonalInfo personalInfo;

	private ArrayList items;

	private KgePersonalForSongInfo currentSong;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		this.listener = listener;
		this.resultCode = 0;

		this.personalInfo = new KgePersonalInfo();

		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String tag) {

		if (tag.equals(errorTag)) {
			String errorCodeTemp = getTagValue("code");

			resultCode = NumericUtils.parseIntOrDefault(errorCodeTemp, 0);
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
		if ("user".equals(tag)) {
			personalInfo.setJid(getTagValue("jid"));
			personalInfo.setNick(getTagValue("nick"));
			personalInfo.setAvatar(getTagValue("avatar"));
			personalInfo.setKgeSignature(getTagValue("kgesig"));
		} else if ("org".equals(tag)) {
			personalInfo.setOrgId(getTagValue("id"));
			personalInfo.setOrgName(getTagValue("name"));
		} else if ("kge".equals(tag)) {
			personalInfo.setRank(getTagValue("rank"));
			personalInfo.setScore(getTagValue("score"));
		} else if ("items".equals(tag)) {
			String temp = getTagValue("more");
			// The exact string "true" is the only value that sets hasMore.
			if ("true".equals(temp)) {
				personalInfo.setHasMore(true);
			} else {
				personalInfo.setHasMore(false);
			}

			items = new ArrayList();
		} else if ("item".equals(tag)) {
			currentSong = new KgePersonalForSongInfo();

			// bubble is set as a field and the rest through setters. praise and flowers fall back
			// to 0 when missing or not numbers, while len and url stay strings.
			currentSong.bubble = getTagValue("bubble");

			currentSong.setSongId(getTagValue("songid"));
			currentSong.setLength(getTagValue("len"));
			currentSong.setUrl(getTagValue("url"));
			currentSong.setPraiseCount(NumericUtils.parseIntOrDefault(
					getTagValue("praise"), 0));
			currentSong.setFlowerCount(NumericUtils.parseIntOrDefault(
					getTagValue("flowers"), 0));
		}

	}

	@Override
	public void onText(String text) {
		// The list is attached when onText gets "items", and songs join it when onText gets
		// "item"; a song built but never followed by "item" is left out.
		if ("items".equals(text)) {
			personalInfo.setSongs(items);
		} else if ("item".equals(text)) {
			items.add(currentSong);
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
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GE_REN_K_GE_DETAILS);
			// resultCode is 0 unless an error element carried a code, and the info is sent either
			// way.
			event.setErrorCode(resultCode);
			event.setData(personalInfo);

			listener.onXmppEvent(event);
		}
	}

}
