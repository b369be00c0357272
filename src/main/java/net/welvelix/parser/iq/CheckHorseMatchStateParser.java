/*
 * Turns a horse-race match state stanza into one HorseMatchInfo and reports it, with the error
 * code, as an XMPP_HORSE_MATCH_STATE_CHANGED_EVENT. Set and result stanzas go through the same
 * element-by-element branches, so both kinds fill the info in the same way. Each branch writes one
 * part of the info: id, status, timing, the user's horse and stake, win result, finishing order,
 * per-horse odds or wallet.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Horse;
import net.dalrira.HorseMatchInfo;
import net.dalrira.HorseMatchState;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CheckHorseMatchStateParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	/**
	 * startParse creates this object anew, so it is never null while the callbacks run. Every
	 * branch below writes into it.
	 */
	private HorseMatchInfo matchInfo;

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.errorCode = 0;
		this.matchInfo = null;
		matchInfo = new HorseMatchInfo();
		this.listener = listener;
		
		startParse(stanza, namespace, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
			this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String element) {
		// This method mirrors onResultElement branch for branch. A change to one must be made to
		// the other, or set and result stanzas will parse differently.
		if (element.equals("matchid")) {
			matchInfo.setMatchId(readText());
		} else if (element.equals("status")) {
			// Status codes 1, 2 and 3 map to betting, running and completed, and 1 is passed as
			// the fallback. Any other number, such as 4, leaves the state as it was.
			int status = NumericUtils.parseIntOrDefault(readText(), 1);
			switch (status) {
			case 1:
				matchInfo.setState(HorseMatchState.STATE_BETTING);
				break;
			case 2:
				matchInfo.setState(HorseMatchState.STATE_RUNNING);
				break;
			case 3:
				matchInfo.setState(HorseMatchState.STATE_COMPLETED);
				break;
			default:
				break;
			}
		} else if (element.equals("lefttime")) {
			// The fallback for both times is the current time in seconds, taken when the element
			// is read.
			matchInfo.setLeftTime(NumericUtils.parseLongOrDefaultLong(readText(),
					System.currentTimeMillis() / 1000));
		} else if (element.equals("nexttime")) {
			matchInfo.setNextTime(NumericUtils.parseLongOrDefaultLong(readText(),
					System.currentTimeMillis() / 1000));
		} else if (element.equals("myhorse")) {
			matchInfo.setMyHorse(NumericUtils.parseIntOrDefault(readText(), 1));
		} else if (element.equals("stake")) {
			matchInfo.setStake(NumericUtils.parseLongOrDefault(readText(), 0));
		} else if (element.equals("result")) {
			// Only a result code of exactly 1 counts as a win; for example, 0 or 2 is reported as
			// a loss.
			matchInfo.setWin(NumericUtils.parseIntOrDefault(getTagValue("code"), 0) == 1);
			matchInfo.setWinJindou(getTagValue("jindou"));
		} else if(element.equals("high")){
			matchInfo.setHigh(readText());
		}
		else if(element.equals("r")){
			// The r element gives the horse numbers of the first three finishers, each with 1
			// passed as the fallback.
			matchInfo.setFirstPlace(NumericUtils.parseIntOrDefault(getTagValue("n1"), 1));
			matchInfo.setSecondPlace(NumericUtils.parseIntOrDefault(getTagValue("n2"), 1));
			matchInfo.setThirdPlace(NumericUtils.parseIntOrDefault(getTagValue("n3"), 1));
		}else if(element.equals("horse")){
			Horse horse=new Horse();
			horse.setNumber(getTagValue("no"));
			// Odds fall back to 1.0 and the user count to 1. Horses are appended in document
			// order, so a list index follows the order in the stanza.
			horse.setPayValue(NumericUtils.parseFloatOrDefault(getTagValue("payval"), 1.0F));
			horse.setUsers(NumericUtils.parseLongOrDefault(getTagValue("users"), 1));
			matchInfo.getHorses().add(horse);
		} else if(element.equals("nextmatchid")){
			String nextMatchId = readText();
			// Both empty text and 0 mean there is no next match. In that case nothing is set, and
			// onComplete leaves the match id as read.
			if(!TextUtils.isEmpty(nextMatchId) && !"0".equals(nextMatchId))
				matchInfo.setNextMatchId(nextMatchId);
		} else if (element.equals("wallet")) {
			matchInfo.setWalletJindou(getTagValue("jindou"));
			matchInfo.setWalletGold(getTagValue("gold"));
		}
	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		if (element.equals("matchid")) {
			matchInfo.setMatchId(readText());
		} else if (element.equals("status")) {
			int status = NumericUtils.parseIntOrDefault(readText(), 1);
			switch (status) {
			case 1:
				matchInfo.setState(HorseMatchState.STATE_BETTING);
				break;
			case 2:
				matchInfo.setState(HorseMatchState.STATE_RUNNING);
				break;
			case 3:
				matchInfo.setState(HorseMatchState.STATE_COMPLETED);
				break;
			default:
				break;
			}
		} else if (element.equals("lefttime")) {
			matchInfo.setLeftTime(NumericUtils.parseLongOrDefaultLong(readText(),
					System.currentTimeMillis() / 1000));
		} else if (element.equals("nexttime")) {
			matchInfo.setNextTime(NumericUtils.parseLongOrDefaultLong(readText(),
					System.currentTimeMillis() / 1000));
		} else if (element.equals("myhorse")) {
			matchInfo.setMyHorse(NumericUtils.parseIntOrDefault(readText(), 1));
		} else if (element.equals("stake")) {
			matchInfo.setStake(NumericUtils.parseLongOrDefault(readText(), 0));
		} else if (element.equals("result")) {
			matchInfo.setWin(NumericUtils.parseIntOrDefault(getTagValue("code"), 0) == 1);
			matchInfo.setWinJindou(getTagValue("jindou"));
		} else if(element.equals("high")){
			matchInfo.setHigh(readText());
		}else if(element.equals("r")){
			matchInfo.setFirstPlace(NumericUtils.parseIntOrDefault(getTagValue("n1"), 1));
			matchInfo.setSecondPlace(NumericUtils.parseIntOrDefault(getTagValue("n2"), 1));
			matchInfo.setThirdPlace(NumericUtils.parseIntOrDefault(getTagValue("n3"), 1));
		}else if(element.equals("horse")){
			Horse horse = new Horse();
			horse.setNumber(getTagValue("no"));
			horse.setPayValue(NumericUtils.parseFloatOrDefault(getTagValue("payval"), 1.0F));
			horse.setUsers(NumericUtils.parseLongOrDefault(getTagValue("users"), 1));
			matchInfo.getHorses().add(horse);
		} else if(element.equals("nextmatchid")){
			String nextMatchId = readText();
			if(!TextUtils.isEmpty(nextMatchId) && !"0".equals(nextMatchId))
			matchInfo.setNextMatchId(nextMatchId);
		} else if (element.equals("wallet")) {
			matchInfo.setWalletJindou(getTagValue("jindou"));
			matchInfo.setWalletGold(getTagValue("gold"));
		}
	}

	@Override
	public void onText(String element) {

	}

	@Override
	protected void onComplete() {
		super.onComplete();
		// The match id is replaced only when a listener is present. With no listener, matchInfo is
		// left as parsed.
		if (listener != null) {
			// a pending next match takes over as the current match id
			if(!TextUtils.isEmpty(matchInfo.getNextMatchId())){
				matchInfo.setMatchId(matchInfo.getNextMatchId());
			}
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.XMPP_HORSE_MATCH_STATE_CHANGED_EVENT);
			event.setCode(errorCode);
			event.setData(matchInfo);
			listener.onXmppEvent(event);
		}
	}
}
