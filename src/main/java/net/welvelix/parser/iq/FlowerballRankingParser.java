/*
 * Parses a flower-ball ranking reply into a FlowerBallRanking and hands it to the listener as one
 * XIUQIU_RANK event. parse resets all per-reply state, then startParse feeds element callbacks
 * into onResultElement. Four section headers (maxthrow, maxworth, maxgetcount, maxgetworth) each
 * create an info object from their myval and rank values and set currentSection. Each following
 * item element is appended to the list of whichever section was named last. When parsing ends,
 * onEnd calls onComplete, which copies the four infos onto the ranking and fires the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.FlowerBallRanking;
import net.dalrira.FlowerBallRankingInfo;
import net.dalrira.FlowerBallRankingItem;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class FlowerballRankingParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "FlowerballRankingParser";

	/**
	 * Name of the last section header seen; item elements are filed under it, so items must come
	 * after their section header. It is reset to null on every parse.
	 */
	private String currentSection;

	private FlowerBallRanking ranking;

	/**
	 * Per-section header data; each stays null if the reply has no header for that section.
	 */
	private FlowerBallRankingInfo maxThrowInfo;
	private FlowerBallRankingInfo maxWorthInfo;
	private FlowerBallRankingInfo maxGetCountInfo;
	private FlowerBallRankingInfo maxGetWorthInfo;

	/**
	 * Per-section item lists, recreated on every parse so a reused parser does not carry items
	 * over from an earlier reply.
	 */
	private ArrayList maxThrowItems;
	private ArrayList maxWorthItems;
	private ArrayList maxGetCountItems;
	private ArrayList maxGetWorthItems;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		super.parse(iq, body, listener);

		// iqType and listener are set again after super.parse, so the callbacks and onComplete see
		// this reply's values.
		iqType = iq.getType();
		this.listener = listener;

		currentSection = null;

		maxThrowInfo = null;
		maxWorthInfo = null;
		maxGetCountInfo = null;
		maxGetWorthInfo = null;

		ranking = new FlowerBallRanking();

		maxThrowItems = new ArrayList();
		maxWorthItems = new ArrayList();
		maxGetCountItems = new ArrayList();
		maxGetWorthItems = new ArrayList();
		startParse(iq, body, this);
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
		// A section header: its myval and rank become the section's info, and currentSection
		// switches so later items land in this section's list.
		if (tag.equals("maxthrow")) {
			String myVal = getTagValue("myval");
			String rank = getTagValue("rank");

			maxThrowInfo = new FlowerBallRankingInfo(myVal, rank);
			currentSection = tag;
		} else if (tag.equals("maxworth")) {
			String myVal = getTagValue("myval");
			String rank = getTagValue("rank");

			maxWorthInfo = new FlowerBallRankingInfo(myVal, rank);
			currentSection = tag;
		} else if (tag.equals("maxgetcount")) {
			String myVal = getTagValue("myval");
			String rank = getTagValue("rank");

			maxGetCountInfo = new FlowerBallRankingInfo(myVal, rank);
			currentSection = tag;
		} else if (tag.equals("maxgetworth")) {
			String myVal = getTagValue("myval");
			String rank = getTagValue("rank");

			maxGetWorthInfo = new FlowerBallRankingInfo(myVal, rank);
			currentSection = tag;
		} else if (tag.equals("item")) {
			String jid = getTagValue("jid");
			String nick = getTagValue("nick");
			String avatar = getTagValue("avatar");

			// The list an item joins depends only on the last header seen; a currentSection value
			// outside the four names leaves the item unused.
			if (currentSection.equals("maxthrow")) {
				// count
				String count = getTagValue("count");

				// An absent or empty count keeps 0. For example, count "12" gives 12, while an
				// empty string skips parseInt. Non-numeric text makes Integer.parseInt throw
				// NumberFormatException.
				int countValue = 0;

				if (!StringUtil.isEmpty(count)) {
					countValue = Integer.parseInt(count);
				}

				FlowerBallRankingItem item = new FlowerBallRankingItem(jid,
						nick, avatar, countValue);
				// Count sections build items from an int and mark them count-based; gold sections
				// pass the raw gold string and mark them not count-based.
				item.setCountBased(true);

				maxThrowItems.add(item);

				// The info gets the same list object after each item, so it ends up holding all of
				// the section's items. If no header arrived, the list still grows but is never
				// attached.
				if (maxThrowInfo != null) {
					maxThrowInfo.setItems(maxThrowItems);
				}
			} else if (currentSection.equals("maxworth")) {
				// gold
				String gold = getTagValue("gold");

				// Gold is passed on as the raw string, unparsed.
				FlowerBallRankingItem item = new FlowerBallRankingItem(jid,
						nick, avatar, gold);

				item.setCountBased(false);

				maxWorthItems.add(item);

				if (maxWorthInfo != null) {
					maxWorthInfo.setItems(maxWorthItems);
				}
			} else if (currentSection.equals("maxgetcount")) {
				// count
				String count = getTagValue("count");

				int countValue = 0;

				if (!StringUtil.isEmpty(count)) {
					countValue = Integer.parseInt(count);
				}

				FlowerBallRankingItem item = new FlowerBallRankingItem(jid,
						nick, avatar, countValue);
				item.setCountBased(true);

				maxGetCountItems.add(item);

				if (maxGetCountInfo != null) {
					maxGetCountInfo.setItems(maxGetCountItems);
				}
			} else if (currentSection.equals("maxgetworth")) {
				// gold
				String gold = getTagValue("gold");

				FlowerBallRankingItem item = new FlowerBallRankingItem(jid,
						nick, avatar, gold);

				item.setCountBased(false);

				maxGetWorthItems.add(item);

				if (maxGetWorthInfo != null) {
					maxGetWorthInfo.setItems(maxGetWorthItems);
				}
			}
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
		super.onComplete();

		// Without a listener nothing is assembled or sent.
		if (listener != null) {

			// A section whose header did not arrive in this reply is set on the ranking as null.
			if (ranking != null) {
				ranking.setMaxThrowInfo(maxThrowInfo);
				ranking.setMaxWorthInfo(maxWorthInfo);
				ranking.setMaxGetCountInfo(maxGetCountInfo);
				ranking.setMaxGetWorthInfo(maxGetWorthInfo);
			}

			// The ranking is delivered as the event's data, and XIUQIU_RANK is the type consumers
			// match on.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XIUQIU_RANK);
			event.setData(ranking);

			listener.onXmppEvent(event);
		}
	}
}
