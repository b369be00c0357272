/*
 * Turns a result IQ describing the user's standing on several rankings into one MyHotListInfo and
 * hands it to the listener as an XMPP_GET_MY_HOT_RANK_INFO event. parse resets the error code,
 * listener, result object and scope flag, then startParse feeds element callbacks back into this
 * object. onResultElement fills the result as elements arrive, and onEnd calls onComplete to
 * publish it. The rankAll flag is state shared across callbacks: a rankall or rankarea element
 * decides whether the category elements after it write to the ...All or the ...Area fields.
 * Element order in the XML therefore decides where each entry lands.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MyHotListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MyHotRankInfoParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	public MyHotRankInfoParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String xmlText, XmppEventListener2 listener2) {

		// The parser instance keeps state between responses, so without this reset an error code
		// from an earlier response would be reported with this one.
		super.errorCode = 0;
		this.listener = listener2;
		hotListInfo = null;
		// A new object per call, so the listener of the previous response keeps its own instance.
		hotListInfo = new MyHotListInfo();
		// Back to area scope, so a rankall flag left from the previous response does not carry
		// over.
		rankAll = false;

		// Passes this parser as the callback for the element events handled below.
		startParse(stanza, xmlText, this);
	}

	/**
	 * Scope switch read by every category branch: true writes to the ...All fields and false to
	 * the ...Area fields. It starts false, so category elements that come before any rankall or
	 * rankarea element go to the area fields.
	 */
	private boolean rankAll = false;
	/**
	 * The same instance is set as the event data in onComplete, so whatever was filled during
	 * parsing is what the listener sees.
	 */
	private MyHotListInfo hotListInfo;

	@Override
	public void onErrorElement(String name) {
		// Only an element named error is read; its code attribute becomes the error code, with 0
		// as the default when the value is missing or not numeric.
		if (name.equals("error")) {
			super.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		// rankall and rankarea carry no data of their own; they only set the scope. For example,
		// the sequence rankall, rich, rankarea, rich fills richAll first and then richArea.
		if ("rankall".equals(name)) {
			rankAll = true;
		} else if ("rankarea".equals(name)) {
			rankAll = false;
		}else if ("rich".equals(name)) {
			String rich = getTagValue("consumgold") ;
			String rank = getTagValue("rank");
			boolean isExistInTopRank = true ;
			// A rank of exactly "-1" marks the user as outside the top ranking, so inRank becomes
			// false. Any other rank value leaves inRank true.
			if (rank.equals("-1")) {
				isExistInTopRank = false ;
			}
			String riseRank = getTagValue("trend");
			String gap = getTagValue("gap") ;
			if (rankAll) {
				// A fresh detail object replaces any earlier one, so if a category repeats within
				// the same scope, only its last occurrence is kept.
				hotListInfo.richAll = new MyHotRankDetailsInfo();
				hotListInfo.richAll.consumeGold = rich ;
				hotListInfo.richAll.gap = gap ;
				hotListInfo.richAll.rank = rank ;
				hotListInfo.richAll.trend = riseRank ;
				hotListInfo.richAll.inRank = isExistInTopRank ;
			} else {
				hotListInfo.richArea = new MyHotRankDetailsInfo();
				hotListInfo.richArea.consumeGold = rich ;
				hotListInfo.richArea.gap = gap ;
				hotListInfo.richArea.rank = rank ;
				hotListInfo.richArea.trend = riseRank ;
				hotListInfo.richArea.inRank = isExistInTopRank ;
			}
		} else if ("goddness".equals(name)) {
			// goddness entries store their score in points rather than consumeGold.
			String goddnessval = getTagValue("points") ;
			String rank = getTagValue("rank");
			boolean isExistInTopRank = true ;
			if (rank.equals("-1")) {
				isExistInTopRank = false ;
			}
			String riseRank = getTagValue("trend");
			String gap = getTagValue("gap") ;
			if (rankAll) {
				hotListInfo.goddessAll = new MyHotRankDetailsInfo();
				hotListInfo.goddessAll.points = goddnessval ;
				hotListInfo.goddessAll.rank = rank ;
				hotListInfo.goddessAll.gap = gap ;
				hotListInfo.goddessAll.trend = riseRank ;
				hotListInfo.goddessAll.inRank = isExistInTopRank ;
			} else {
				hotListInfo.goddessArea = new MyHotRankDetailsInfo();
				hotListInfo.goddessArea.points = goddnessval ;
				hotListInfo.goddessArea.rank = rank ;
				hotListInfo.goddessArea.gap = gap ;
				hotListInfo.goddessArea.trend = riseRank ;
				hotListInfo.goddessArea.inRank = isExistInTopRank ;
			}
		} else if ("goddnesstotal".equals(name)) {
			// Same shape as the goddness branch, but it writes to the goddessTotal fields.
			String goddcount = getTagValue("points") ;
			String rank = getTagValue("rank");
			boolean isExistInTopRank = true ;
			if (rank.equals("-1")) {
				isExistInTopRank = false ;
			}
			String riseRank = getTagValue("trend");
			String gap = getTagValue("gap") ;
			if (rankAll) {
				hotListInfo.goddessTotalAll = new MyHotRankDetailsInfo();
				hotListInfo.goddessTotalAll.points = goddcount ;
				hotListInfo.goddessTotalAll.rank = rank ;
				hotListInfo.goddessTotalAll.inRank = isExistInTopRank ;
				hotListInfo.goddessTotalAll.gap = gap ;
				hotListInfo.goddessTotalAll.trend = riseRank ;
			} else {
				hotListInfo.goddessTotalArea = new MyHotRankDetailsInfo();
				hotListInfo.goddessTotalArea.points = goddcount ;
				hotListInfo.goddessTotalArea.rank = rank ;
				hotListInfo.goddessTotalArea.inRank = isExistInTopRank ;
				hotListInfo.goddessTotalArea.gap = gap ;
				hotListInfo.goddessTotalArea.trend = riseRank ;
			}
		} else if ("glamour".equals(name)) {
			// glamour and glamourtotal read their score from the glamourval attribute into
			// glamourValue.
			String glamourval = getTagValue("glamourval") ;
			String rank = getTagValue("rank");
			boolean isExistInTopRank = true ;
			if (rank.equals("-1")) {
				isExistInTopRank = false ;
			}
			String riseRank = getTagValue("trend");
			String gap = getTagValue("gap") ;
			if (rankAll) {
				hotListInfo.glamourAll = new MyHotRankDetailsInfo();
				hotListInfo.glamourAll.glamourValue = glamourval ;
				hotListInfo.glamourAll.rank = rank ;
				hotListInfo.glamourAll.inRank = isExistInTopRank ;
				hotListInfo.glamourAll.gap = gap ;
				hotListInfo.glamourAll.trend = riseRank ;
			} else {
				hotListInfo.glamourArea = new MyHotRankDetailsInfo();
				hotListInfo.glamourArea.glamourValue = glamourval ;
				hotListInfo.glamourArea.rank = rank ;
				hotListInfo.glamourArea.inRank = isExistInTopRank ;
				hotListInfo.glamourArea.gap = gap ;
				hotListInfo.glamourArea.trend = riseRank ;
			}
		} else if ("glamourtotal".equals(name)) {
			String glamourcount = getTagValue("glamourval") ;
			String rank = getTagValue("rank");
			boolean isExistInTopRank = true ;
			if (rank.equals("-1")) {
				isExistInTopRank = false ;
			}
			String riseRank = getTagValue("trend");
			String gap = getTagValue("gap") ;
			if (rankAll) {
				hotListInfo.glamourTotalAll = new MyHotRankDetailsInfo();
				hotListInfo.glamourTotalAll.glamourValue = glamourcount ;
				hotListInfo.glamourTotalAll.rank = rank ;
				hotListInfo.glamourTotalAll.inRank = isExistInTopRank ;
				hotListInfo.glamourTotalAll.gap = gap ;
				hotListInfo.glamourTotalAll.trend = riseRank ;
			} else {
				hotListInfo.glamourTotalArea = new MyHotRankDetailsInfo();
				hotListInfo.glamourTotalArea.glamourValue = glamourcount ;
				hotListInfo.glamourTotalArea.rank = rank ;
				hotListInfo.glamourTotalArea.inRank = isExistInTopRank ;
				hotListInfo.glamourTotalArea.gap = gap ;
				hotListInfo.glamourTotalArea.trend = riseRank ;
			}
		} else if ("rich".equals(name)) {
			String rich = getTagValue("glamourval") ;
			String rank = getTagValue("rank");
			boolean isExistInTopRank = true ;
			if (rank.equals("-1")) {
				isExistInTopRank = false ;
			}
			String riseRank = getTagValue("trend");
			String gap = getTagValue("gap") ;
			if (rankAll) {
				hotListInfo.richGlamourAll = new MyHotRankDetailsInfo();
				hotListInfo.richGlamourAll.glamourValue = rich ;
				hotListInfo.richGlamourAll.rank = rank ;
				hotListInfo.richGlamourAll.inRank = isExistInTopRank ;
				hotListInfo.richGlamourAll.gap = gap ;
				hotListInfo.richGlamourAll.trend = riseRank ;
			} else {
				hotListInfo.richGlamourArea = new MyHotRankDetailsInfo();
				hotListInfo.richGlamourArea.glamourValue = rich ;
				hotListInfo.richGlamourArea.rank = rank ;
				hotListInfo.richGlamourArea.inRank = isExistInTopRank ;
				hotListInfo.richGlamourArea.gap = gap ;
				hotListInfo.richGlamourArea.trend = riseRank ;
			}
		} else if ("myarea".equals(name)) {
			// myarea is taken from the element's text rather than from an attribute, and it
			// ignores rankAll.
			String myarea = readText();
			hotListInfo.myArea = myarea ;
		}
	}

	@Override
	public void onText(String name) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		// The event is sent only when parsing reaches its end, so it goes out once per parse call.
		onComplete();
	}

	@Override
	protected void onComplete() {
		// With no listener, the parsed result is simply dropped.
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_GET_MY_HOT_RANK_INFO);
			event.setErrorCode(super.errorCode);
			// The event carries hotListInfo even when an error code is set, possibly with no
			// categories filled, so receivers should check the error code first.
			event.setData(hotListInfo);
			listener.onXmppEvent(event);
		}
	}
}
