/*
 * Parses a robber game state into a RobberGame and reports it, with the error code, as an
 * XMPP_CHECK_ROBBER_INFO event when parsing ends. The pk id, the blood values of both sides and
 * the robber's type are taken from their own elements. Numbers are converted with 0 passed as the
 * default.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.BooleanUtils;

import net.dalrira.RobberGame;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class CheckRobberInfoParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private RobberGame robberGame;

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppEventListener2 listener) {
		this.errorCode = 0;
		this.listener = listener;
		// Each stanza gets a new game, so any field the reply leaves out keeps the RobberGame
		// default rather than an earlier value.
		robberGame = new RobberGame();
		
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

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		if (element.equals("pkid")) {
			robberGame.pkId = readText();
		} else if (element.equals("mine")) {
			// Both mine and myblood write myBlood, and both robber and robblood write robberBlood.
			// Whichever element comes later wins; for example, a myblood element after mine
			// replaces the maxblood value.
			robberGame.myBlood = NumericUtils.parseIntOrDefault(getTagValue("maxblood"), 0);
		} else if (element.equals("robber")) {
			robberGame.robberBlood = NumericUtils.parseIntOrDefault(getTagValue("maxblood"), 0);
			// The robber type is the boolean that BooleanUtils.isOne returns for the type
			// attribute.
			robberGame.robberType = BooleanUtils.isOne(getTagValue("type"));
		} else if(element.equals("myblood")){
			robberGame.myBlood = NumericUtils.parseIntOrDefault(readText(), 0);
		} else if(element.equals("robblood")){
			robberGame.robberBlood = NumericUtils.parseIntOrDefault(readText(), 0);
		}
		
	}

	@Override
	public void onText(String element) {

	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_CHECK_ROBBER_INFO);
			event.setData(robberGame);
			event.setCode(errorCode);
			listener.onXmppEvent(event);
		}
	}
}
