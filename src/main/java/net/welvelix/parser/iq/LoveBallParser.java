/*
 * Parses the flower-ball replies. The action given to the constructor decides both how a ball
 * element is read and which broadcast action carries it. parse resets the code and makes a fresh
 * Intent for that action, then parses the stanza with itself as the callback. An error element's
 * code attribute becomes errorCode, and only ball elements in result stanzas add extras. When
 * parsing ends, the Intent is broadcast through the application context with the code added.
 */
package net.welvelix.parser.iq;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.Date;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.dalrira.Ball;
import net.dalrira.Events;
import net.dalrira.FreeBall;

/**
 * Parses the replies about flower balls, each broadcast under its result action with its "code":
 * a ball thrown (ACTION_THROW_BALL_RESULT, "ballid"), the ball waiting for this user
 * (ACTION_FREE_BALL_INFO, "freeball", none when no ball waits), the ball received
 * (ACTION_ACCEPT_BALL_RESULT, "ball"), or the answer to it (ACTION_PICK_BALL_RESULT, "ballid" and
 * the thrower's "jid").
 */
public class LoveBallParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	/**
	 * Fixed per instance, so one parser serves only one kind of ball reply.
	 */
	private final String action;
	private Intent result;

	public LoveBallParser(String action) {
		this.action = action;
	}

	@Override
	public void parse(IQ iq, String text, XmppEventListener2 listener) {
		errorCode = 0;
		// A fresh Intent per parse keeps extras from an earlier reply out of this broadcast.
		result = new Intent(action);
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals(errorTag)) {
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
		// Other result elements add nothing.
		if (!element.equals("ball")) {
			return;
		}
		String id = getTagValue("id");
		if (Events.ACTION_FREE_BALL_INFO.equals(action)) {
			// The start attribute is read as milliseconds since the epoch for Date. A missing
			// start gives the epoch itself, and missing seconds give 0.
			result.putExtra("freeball", new FreeBall(id, new Date(NumericUtils.parseLongOrDefaultLong(getTagValue("start"), 0)),
					NumericUtils.parseIntOrDefault(getTagValue("seconds"), 0)));
		} else if (Events.ACTION_PICK_BALL_RESULT.equals(action) || Events.ACTION_THROW_BALL_RESULT.equals(action)) {
			// Pick and throw results share one shape: the ball's id under "ballid" and its from
			// attribute under "jid".
			result.putExtra("ballid", id).putExtra("jid", getTagValue("from"));
		} else {
			// Every other action, such as the accept result, gets the whole ball.
			Ball ball = new Ball();
			ball.setId(id);
			ball.setSender(getTagValue("from"));
			ball.setNickname(getTagValue("nick"));
			ball.setGender(getTagValue("sex"));
			// A missing or non-numeric time, coins or cost becomes 0. The picked, total and wait
			// values stay as text.
			ball.setSendTime(NumericUtils.parseLongOrDefaultLong(getTagValue("time"), 0));
			ball.setCoins(NumericUtils.parseIntOrDefault(getTagValue("coins"), 0));
			ball.setCost(NumericUtils.parseIntOrDefault(getTagValue("cost"), 0));
			ball.setGiftIcon(getTagValue("gifticon"));
			ball.setText(getTagValue("text"));
			ball.setPickedCount(getTagValue("picked"));
			ball.setTotalCount(getTagValue("total"));
			ball.setWaitTime(getTagValue("wait"));
			result.putExtra("ball", ball);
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
		// The broadcast goes out even when no ball element came, so a receiver may find only
		// "code". A free-ball reply with no ball waiting, for example, carries no "freeball"
		// extra.
		App.appContext.sendBroadcast(result.putExtra("code", errorCode));
	}
}
