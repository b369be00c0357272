/*
 * Builds a global popularity ranking from a result IQ and hands it to
 * XmppListener.onGlobalPopularRank together with a more-flag. onResultElement routes "item"
 * elements to parseItem, which appends one RankingUser per element in document order, and "more"
 * elements to parseMore; error, get and set elements are ignored. parse creates a new list each
 * time, so a list reported earlier is not cleared.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.RankingUser;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GlobalPopularIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	protected final String tag = "GlobalPopularIqParser";
	private final String itemTag = "item";
	private final String moreTag = "more";
	private ArrayList rankingUsers;
	private RankingUser currentUser = null;
	private boolean hasMore = false;

	/**
	 * Empty constructor; all per-reply state is set up in parse.
	 */
	public GlobalPopularIqParser() {

	}

	@Override
	public void parse(IQ stanza, String body, XmppListener listener) {
		rankingUsers = new ArrayList();
		currentUser = null;
		hasMore = false;
		this.listener = listener;
		startParse(stanza, body, this);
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
		if (itemTag.equals(tag)) {
			parseItem();
		} else if (moreTag.equals(tag)) {
			parseMore();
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
			listener.onGlobalPopularRank(rankingUsers, hasMore);
		}
	}

	private void parseItem() {
		currentUser = new RankingUser();
		currentUser.setJid(getTagValue("jid"));
		currentUser.setNick(getTagValue("nick"));
		currentUser.setAvatar(getTagValue("avatar"));
		currentUser.setSex(getTagValue("sex"));
		currentUser.setGaveGifts(getTagValue("gavegifts"));
		currentUser.setGavePoints(getTagValue("gavepoints"));
		currentUser.setReceivedGifts(getTagValue("gettedgifts"));
		currentUser.setReceivedPoints(getTagValue("gettedpoints"));
		currentUser.setPopularity(getTagValue("popularity"));
		currentUser.setTotalCost(getTagValue("totalcost"));
		String viplevel = getTagValue("viplevel");

		// viplevel is used only when non-empty and made of digits: "12" sets 12, while "" or "x"
		// leaves the field as RankingUser created it.
		if (!StringUtil.isEmpty(viplevel)) {
			if (viplevel.matches("\\d*")) {
				currentUser.setVipLevel(Integer.parseInt(viplevel));
			}

		}
		String vauthed = getTagValue("vauthed");
		// The same digits-only guard for vauthed, written as a null and length check.
		if (vauthed != null && vauthed.length() > 0) {
			if (vauthed.matches("\\d*")) {
				currentUser.setVauthed(Integer.parseInt(vauthed));
			}
		}

		currentUser.setGlamour(getTagValue("glamour"));
		rankingUsers.add(currentUser);
	}

	private void parseMore() {
		// Only the exact text "true" sets the flag; "TRUE" or "1" leave it false.
		if (readText().equals("true")) {
			hasMore = true;
		}
	}

}
