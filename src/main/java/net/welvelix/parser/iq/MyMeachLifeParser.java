/*
 * Reads the user's life events. parse stores the listener, resets the code and makes a new list,
 * then parses the stanza with itself as the callback. Each item element in a result stanza becomes
 * a MeachLife with its time attribute and its text. At the end, a MY_ZUJI event carries the error
 * code and the list to the listener's onXmppEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MeachLife;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the user's life events, one MeachLife per item, and sends the list.
 */
public class MyMeachLifeParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    private ArrayList lives;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        // A new list each time, so the list sent with an earlier event is left alone.
        lives = new ArrayList();
        startParse(iq, context, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (errorTag.equals(tag)) {
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
        if ("item".equals(tag)) {
            MeachLife life = new MeachLife();
            // The time is kept as the attribute's text, not parsed.
            life.setTime(getTagValue("time"));
            // readText gives null when the text cannot be read, and the event is still added.
            life.setContent(readText());
            // Events keep document order.
            lives.add(life);
        }
    }

    @Override
    public void onText(String tag) {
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
        if (listener != null) {
            // The event is sent on error as well, with whatever items were read before.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.MY_ZUJI);
            event.setCode(errorCode);
            event.setData(lives);
            listener.onXmppEvent(event);
        }
    }
}
