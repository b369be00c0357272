/*
 * Parses a karaoke history reply into one KgePersonalInfo: user profile, org, rank and score, and
 * a paged list of songs. onResultElement opens the song list and a song object on their start
 * tags, and onText attaches them on the matching tag. Because of this, item elements must sit
 * inside items. errorCode is inherited state that parse resets to 0. onComplete sends
 * XMPP_KGE_HISTORY_INFO with the info as data.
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

public class KgeHistoryParser  extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	private KgePersonalInfo personalInfo;
	private KgePersonalForSongInfo songInfo;
	/**
	 * The song list being built; it is created when items starts and handed to personalInfo by
	 * onText for items.
	 */
	private ArrayList items;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		this.errorCode = 0;
		this.listener = listener; 
		personalInfo = new KgePersonalInfo();
		startParse(stanza, body, this);
	}
	
	@Override
	public void onErrorElement(String tag) {
		if(tag.equals("error")){
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
			personalInfo.setKgeSig(getTagValue("kgesig"));
		} else if ("org".equals(tag)) {
			personalInfo.setOrgId(getTagValue("id"));
			personalInfo.setOrgName(getTagValue("name"));
		} else if ("kge".equals(tag)) {
			personalInfo.setRank(getTagValue("rank"));
			personalInfo.setScore(getTagValue("score"));
		} else if ("items".equals(tag)) {
			// Only the exact string true sets hasMore; any other or missing value clears it.
			if ("true".equals(getTagValue("more"))) {
				personalInfo.setHasMore(true);
			} else {
				personalInfo.setHasMore(false);
			}
			items =	new ArrayList();
		} else if("item".equals(tag)){
			// songInfo holds the current song from its start here until onText for item adds it to
			// items; praise and flowers default to 0.
			songInfo = new  KgePersonalForSongInfo();
			songInfo.bubble = getTagValue("bubble");
			songInfo.setSongId(getTagValue("songid"));
			songInfo.setLength(getTagValue("len"));
			songInfo.setUrl(getTagValue("url"));
			songInfo.setPraise(NumericUtils.parseIntOrDefault(getTagValue("praise"), 0));
			songInfo.setFlowers(NumericUtils.parseIntOrDefault(getTagValue("flowers"), 0));
		}
	}

	@Override
	public void onText(String tag) {
		if("items".equals(tag)){
			personalInfo.setItems(items);
		}else if("item".equals(tag)){
			// Songs are added only here, so a song is listed only once onText reports its item
			// tag.
			items.add(songInfo);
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_KGE_HISTORY_INFO);
			// personalInfo is non-null whenever parse ran, since parse creates it, so the event
			// carries an object even when the reply has no user element.
			event.setErrorCode(errorCode);
			event.setData(personalInfo);
			listener.onXmppEvent(event);
		}
	}

}
