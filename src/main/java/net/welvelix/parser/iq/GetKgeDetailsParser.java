/*
 * Parses a singing-rank reply into a KgeRankInfo holding the rank list, a has-more flag and the
 * caller's own entry, and delivers it with the error code as one ORG_K_GE_RANK event. parse
 * creates a new KgeRankInfo and resets the code. onResultElement handles items (a new list and the
 * more flag), item (a new entry) and mine (the caller's own fields). Entries are appended, and the
 * list is attached to the rank info, only when onText receives "item" or "items", so those calls
 * must follow the matching element.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.KgeRankForDetailsInfo;
import net.dalrira.KgeRankInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 获得唱歌榜 .
 * 
 * 
 */
public class GetKgeDetailsParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "GetKgeDetailsParser";

	private final String errorTag = "error";

	private int resultCode;

	private KgeRankInfo rankInfo;

	private KgeRankForDetailsInfo currentItem;

	private ArrayList items;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		this.listener = listener;
		this.resultCode = 0;

		this.rankInfo = new KgeRankInfo();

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

		if ("items".equals(tag)) {
			String temp = getTagValue("more");
			// Only the exact lowercase "true" sets hasMore, so "TRUE" or a missing value gives
			// false.
			if ("true".equals(temp)) {
				rankInfo.setHasMore(true);
			} else {
				rankInfo.setHasMore(false);
			}

			// A new list is made per items element; onText later attaches it to rankInfo and adds
			// entries to it.
			items = new ArrayList();
		} else if ("item".equals(tag)) {
			currentItem = new KgeRankForDetailsInfo();

			currentItem.bubble = getTagValue("bubble");

			currentItem.setJid(getTagValue("jid"));
			currentItem.setNick(getTagValue("nick"));
			currentItem.setAvatar(getTagValue("avatar"));
			currentItem.setScore(getTagValue("score"));
			// Rank and the level fields are parsed to ints with 0 as the fallback, while score
			// stays a string.
			currentItem.setRank(NumericUtils.parseIntOrDefault(
					getTagValue("rank"), 0));
			currentItem.setOrgId(getTagValue("orgid"));
			currentItem.setOrgName(getTagValue("orgname"));
			currentItem.setFamousLevel(NumericUtils.parseIntOrDefault(
					getTagValue("famouslevel"), 0));
			currentItem.setVauthed(NumericUtils.parseIntOrDefault(
					getTagValue("vauthed"), 0));
			currentItem.setVipLevel(NumericUtils.parseIntOrDefault(
					getTagValue("viplevel"), 0));

		} else if ("mine".equals(tag)) {
			String jid = getTagValue("jid");
			rankInfo.setJid(jid);
			// mineEmpty follows from the jid just read, so consumers can tell no own entry was
			// given: an empty or missing jid sets it true.
			if (TextUtils.isEmpty(rankInfo.getJid())) {
				rankInfo.setMineEmpty(true);
			} else {
				rankInfo.setMineEmpty(false);
			}
			rankInfo.setNick(getTagValue("nick"));
			rankInfo.setAvatar(getTagValue("avatar"));
			rankInfo.setScore(getTagValue("score"));
			// In the mine entry rank stays a string, unlike the int rank on list items.
			rankInfo.setRank(getTagValue("rank"));
			rankInfo.setOrgId(getTagValue("orgid"));
			rankInfo.setOrgName(getTagValue("orgname"));
			rankInfo.setFamousLevel(NumericUtils.parseIntOrDefault(
					getTagValue("famouslevel"), 0));

			rankInfo.setVauthed(NumericUtils.parseIntOrDefault(
					getTagValue("vauthed"), 0));

			rankInfo.setVipLevel(NumericUtils.parseIntOrDefault(
					getTagValue("viplevel"), 0));

			rankInfo.setMeiliLevel(NumericUtils.parseIntOrDefault(
					getTagValue("meililevel"), 0));

			rankInfo.setAreaMeiliLevel(NumericUtils.parseIntOrDefault(
					getTagValue("areameililevel"), 0));
			rankInfo.setNvshenLevel(NumericUtils.parseIntOrDefault(
					getTagValue("nvshenlevel"), 0));

			rankInfo.setAreaNvshenLevel(NumericUtils.parseIntOrDefault(
					getTagValue("areanvshenlevel"), 0));
		}

	}

	@Override
	public void onText(String text) {
		if ("items".equals(text)) {
			rankInfo.setItems(items);
		} else if ("item".equals(text)) {
			items.add(currentItem);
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORG_K_GE_RANK);
			// resultCode is 0 without an error element, and the rank info is sent as data either
			// way.
			event.setErrorCode(resultCode);
			event.setData(rankInfo);

			listener.onXmppEvent(event);
		}
	}

}
