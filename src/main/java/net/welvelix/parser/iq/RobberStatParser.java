/*
 * Parses the reply to a robber-game status query into a RobberGame and reports it as an
 * XMPP_ROBBER_STAT event. parse resets the error code, stores the listener and creates a fresh
 * RobberGame, then passes this object to startParse as the callback. onErrorElement and
 * onResultElement fill the shared fields as elements arrive. onEnd then calls onComplete, which
 * sends the game together with the error code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.BooleanUtils;

import net.dalrira.RobberGame;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 信息：解析状态IQ包的信息
 */

public class RobberStatParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Rebuilt on every parse call, so values from an earlier reply are not carried into the next
     * event.
     */
    private RobberGame robberGame;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        errorCode = 0;
        this.listener = listener;
        robberGame = new RobberGame();
        startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String s) {
        if(s.equals("error"))
        {
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String s) {

    }

    @Override
    public void onGetElement(String s) {

    }

    @Override
    public void onResultElement(String s) {
        if(s.equals("pkid")){
            robberGame.pkId = readText();
        }else if(s.equals("mine")){
            // A missing or non-numeric maxblood attribute falls back to 0, here and for the robber
            // element below.
            int maxBold = NumericUtils.parseIntOrDefault(getTagValue("maxblood"),0);
            robberGame.mineMaxBlood = maxBold;
        }else if(s.equals("robber")){
            int maxBold = NumericUtils.parseIntOrDefault(getTagValue("maxblood"),0);
            robberGame.robberMaxBlood = maxBold;
            // The type attribute is turned into a boolean through BooleanUtils.isOne before being
            // stored as robberType.
            boolean type = BooleanUtils.isOne(getTagValue("type"));
            robberGame.robberType = type;
        }
    }

    @Override
    public void onText(String s) {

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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_ROBBER_STAT);
            event.setData(robberGame);
            event.setCode(errorCode);
            listener.onXmppEvent(event);
        }
    }
}
