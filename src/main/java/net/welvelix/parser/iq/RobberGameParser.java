/*
 * Fills one RobberGame from the result elements of an IQ reply and sends it, with any error code,
 * as an XMPP_ROBBER_START event to an XmppEventListener2. parseIq resets the error code and makes
 * a new RobberGame before startParse. onResultElement maps each known element to one game field,
 * and onEnd fires the event through onComplete. Numeric fields go through parseIntOrDefault with 0
 * as the default, while pkid, jindou, gold, goldkey and silverkey are kept as text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.BooleanUtils;

import net.dalrira.RobberGame;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RobberGameParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private RobberGame game;
	
	@Override
	public void parseIq(IQ iq, String str, XmppEventListener2 mListener) {
		errorCode = 0;
		listener = mListener;
		game = new RobberGame();
		
		startParse(iq, str, this);
	}

	@Override
	public void onErrorElement(String name) {
		if(name.equals("error")){
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if(name.equals("pkid")){
			game.pkId = readText();
		} else if(name.equals("myblood")){
			game.myBlood = NumericUtils.parseIntOrDefault(readText(), 0);
		} else if(name.equals("robblood")){
			game.robberBlood = NumericUtils.parseIntOrDefault(readText(), 0);
		} else if(name.equals("robhand")){
			game.robberHand = NumericUtils.parseIntOrDefault(readText(), 0);
		} else if(name.equals("result")){
			// The result element carries two values: its over value is checked with
			// BooleanUtils.isOne to set the over flag, and its text is the numeric result.
			game.over = BooleanUtils.isOne(getTagValue("over"));
			game.result = NumericUtils.parseIntOrDefault(readText(), 0);
		} else if(name.equals("jindou")){
			game.jindou = readText();
		} else if(name.equals("gold")){
			game.gold = readText();
		} else if(name.equals("goldkey")){
			game.goldKey = readText();
		} else if(name.equals("silverkey")){
			game.silverKey = readText();
		} else if(name.equals("hand")){
			game.hand = NumericUtils.parseIntOrDefault(readText(), 0);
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
		
		if(listener != null){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_ROBBER_START);
			event.setData(game);
			event.setCode(errorCode);
			
			listener.onXmppEvent(event);
		}
		
	}

}
