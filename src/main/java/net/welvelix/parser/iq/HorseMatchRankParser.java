/*
 * Parses a horse-match ranking reply into a list of HorseRankDetail entries, a clrank text and a
 * more-flag, and passes them with errorCode to XmppEventListener2.onStatusEvent. parse clears old
 * state and passes this object to startParse. Result elements are then routed by name, with one
 * detail per "item", and onEnd calls onComplete to deliver them.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.HorseRankDetail;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HorseMatchRankParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList details;
	private String clRank;
	private boolean hasMore;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		// Clearing empties the list a listener received from the previous parse before a new list
		// replaces it.
		if (details != null) {
			details.clear();
			details = null;
		}
		hasMore = false;
		clRank = null;
		details = new ArrayList();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals("error")) {
			errorCode = NumericUtils.parseIntOrDefault(
					getTagValue("code"), 0);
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
		if (tag.equals("item")) {
			HorseRankDetail detail = new HorseRankDetail();
			detail.setGender(getTagValue("sex"));
			detail.setJid(getTagValue("jid"));
			detail.setNick(getTagValue("nick"));
			detail.setAvatar(getTagValue("avatar"));
			detail.setWinJindou(getTagValue("winjindou"));
			// 0 is the default passed for the rank and for every level field.
			detail.setRank(NumericUtils.parseIntOrDefault(getTagValue("rank"), 0));
			detail.setFamousLevel(NumericUtils.parseIntOrDefault(
					getTagValue("famouslevel"), 0));
			detail.setVauthed(NumericUtils
					.parseIntOrDefault(getTagValue("vauthed"), 0));
			detail.setVipLevel(NumericUtils.parseIntOrDefault(
					getTagValue("viplevel"), 0));
			detail.setMeiliLevel(NumericUtils.parseIntOrDefault(
					getTagValue("meililevel"), 0));
			detail.setAreaMeiliLevel(NumericUtils.parseIntOrDefault(
					getTagValue("areameililevel"), 0));
			detail.setNvshenLevel(NumericUtils.parseIntOrDefault(
					getTagValue("nvshenlevel"), 0));
			detail.setAreaNvshenLevel(NumericUtils.parseIntOrDefault(
					getTagValue("areanvshenlevel"), 0));
			details.add(detail);
		} else if (tag.equals("clrank")) {
			// clrank is kept as raw text and stays null when the reply has no such element.
			clRank = readText();
		} else if (tag.equals("items")) {
			// Only more="true" on the items element sets the flag; any other value, or none,
			// leaves it false.
			if ("true".equals(getTagValue("more")))
				hasMore = true;
		}
	}

	@Override
	public void onText(String text) {
	};

	@Override
	public void onStart() {
	};

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			listener.onStatusEvent(errorCode, details, hasMore, clRank);
		}
	}

}
