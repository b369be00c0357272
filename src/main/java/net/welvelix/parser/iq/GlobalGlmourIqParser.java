/*
 * Builds a global glamour ranking from a result IQ and reports it through
 * XmppListener.onGlobalGlamourRank together with a more-flag. Each "item" element becomes a
 * RankingUser appended in document order, and a "more" element whose text is "true" sets hasMore.
 * parse swaps in a fresh list, so the list reported by an earlier parse is left as it was.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.RankingUser;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GlobalGlmourIqParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	protected final String tag = "GlobalGlmourIqParser";
	private final String itemTag = "item";
	private final String moreTag = "more";
	private ArrayList rankingUsers;
	/**
	 * Holds the RankingUser built most recently; parseItem replaces it for each item.
	 */
	private RankingUser currentUser = null;
	private boolean hasMore = false;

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
			listener.onGlobalGlamourRank(rankingUsers, hasMore);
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
		// Only a non-empty, all-digit viplevel is applied: "3" sets 3, while "v3" or "-1" fail the
		// \d* match and leave the RankingUser's vip level untouched.
		if (!StringUtil.isEmpty(viplevel)) {
			if (viplevel.matches("\\d*")) {
				currentUser.setVipLevel(Integer.parseInt(viplevel));
			}
		}
		String vauthed = getTagValue("vauthed");
		if (vauthed != null && vauthed.length() > 0) {
			if (vauthed.matches("\\d*")) {
				currentUser.setVauthed(Integer.parseInt(vauthed));
			}
		}
		currentUser.setGlamour(getTagValue("glamour"));
		rankingUsers.add(currentUser);
	}

	private void parseMore() {
		// hasMore only ever turns true here, so a later "false" cannot clear it; only parse resets
		// it.
		if (readText().equals("true")) {
			hasMore = true;
		}
	}

}
