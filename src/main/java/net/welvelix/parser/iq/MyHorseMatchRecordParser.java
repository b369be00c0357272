/*
 * Turns a horse-match history IQ into a list of MyHorseMatchRecord entries plus a more flag. It
 * sends both, with an error code, as an XMPP_HORSE_MATCH_MY_MATCH_RECORD_EVENT. parse clears the
 * previous list and flags, each item element adds one record, and the records element sets
 * hasMore.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MyHorseMatchRecord;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MyHorseMatchRecordParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList records;
	private boolean hasMore = false;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		if (records != null) {
			records.clear();
			records = null;
		}
		hasMore = false;
		records = new ArrayList();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if (element.equals("item")) {
			MyHorseMatchRecord rule = new MyHorseMatchRecord();

			rule.setJindou(getTagValue("jindou"));
			rule.setMatchId(getTagValue("matchid"));
			// A missing or unparsable time falls back to the current time in seconds. For example,
			// 5,000 ms since the epoch gives 5.
			rule.setTime(NumericUtils.parseLongOrDefaultLong(getTagValue("time"), (System.currentTimeMillis() / 1000)));
			rule.setWinHorse(getTagValue("winhorse"));
			// win is true only when result parses to 1. selhorse uses -1 as the default, which
			// keeps a missing selection apart from a real 0.
			rule.setWin(NumericUtils.parseIntOrDefault(getTagValue("result"), 0) == 1);
			rule.setSelectedHorse(NumericUtils.parseIntOrDefault(getTagValue("selhorse"), -1));

			records.add(rule);
		} else if (element.equals("records")) {
			String more = getTagValue("more");
			// Only the exact text true sets hasMore. It is not set back to false until the next
			// parse.
			if ("true".equals(more)) {
				hasMore = true;
			}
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
	public void onStart() {

	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {

			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_HORSE_MATCH_MY_MATCH_RECORD_EVENT);
			event.setErrorCode(errorCode);
			event.setData(records);
			event.setHasMore(hasMore);
			listener.onXmppEvent(event);
		}
	}
}
