/*
 * Reads a horse-match status reply into a new HorseStatus and sends it, with the error code, as an
 * XMPP_GET_HORSE_STATUS ALXmppEvent. The result elements matchid, downlimit and uplimit are read
 * via readText. onEnd triggers onComplete, which sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.HorseStatus;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class HorseMatchStatusParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private HorseStatus status;

	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		errorCode = 0;
		this.listener = listener;
		status = null;
		// New per parse, so a HorseStatus already handed out is not overwritten.
		status = new HorseStatus();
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
			status.matchId = NumericUtils.parseIntOrDefault(readText(), 0);
		} else if (tag.equals("downlimit")) {
			// 100 and 100000 are the defaults passed for the two limits and 0 for the match id; an
			// absent element leaves its field as HorseStatus initialises it.
			status.downLimit = NumericUtils.parseIntOrDefault(readText(), 100);
		} else if (tag.equals("uplimit")) {
			status.upLimit = NumericUtils.parseIntOrDefault(readText(), 100000);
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
					ALXmppEventType.XMPP_GET_HORSE_STATUS);
			event.setCode(errorCode);
			event.setData(status);
			listener.onXmppEvent(event);
		}
	}

}
