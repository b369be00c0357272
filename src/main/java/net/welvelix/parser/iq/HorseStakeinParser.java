/*
 * Parses a horse-match stake reply into a HorseMatchStakeinResult and reports it, with the error
 * code, as an XMPP_HORSE_MATCH_TAKE_STAKIN_EVENT. parse makes a fresh result object. Result
 * elements set the match id, the chosen horse, the stake and the wallet values, and each "horse"
 * element appends a Horse to the result's horse list in document order. onEnd then calls
 * onComplete to send the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Horse;
import net.dalrira.HorseMatchStakeinResult;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HorseStakeinParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private HorseMatchStakeinResult result;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		result = null;
		result = new HorseMatchStakeinResult();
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
		if (tag.equals("matchid")) {
			result.setMatchId(readText());
		} else if (tag.equals("myhorse")) {
			// 1 is the default passed for the chosen horse, and also for each horse's pay value
			// and user count.
			result.setMyHorse(NumericUtils.parseIntOrDefault(readText(), 1));
		} else if (tag.equals("stake")) {
			result.setStake(NumericUtils.parseLongOrDefault(readText(), 0));
		} else if (tag.equals("horse")) {
			Horse horse = new Horse();
			horse.setNumber(getTagValue("no"));
			horse.setPayValue(NumericUtils.parseFloatOrDefault(getTagValue("payval"), 1));
			horse.setUserCount(NumericUtils.parseLongOrDefault(getTagValue("users"), 1));
			result.getHorses().add(horse);
		} else if (tag.equals("wallet")) {
			// Jindou and gold are stored as text; the log line comes after both, so getBalance()
			// is read only once this wallet's values are in.
			result.setJindou(getTagValue("jindou"));
			result.setGold(getTagValue("gold"));
			ALlog.infoLog("我有多少钱" + result.getBalance());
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
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_HORSE_MATCH_TAKE_STAKIN_EVENT);
			event.setCode(errorCode);
			event.setData(result);
			listener.onXmppEvent(event);
		}
	}

}
