/*
 * Turns a wedding gift-ranking IQ reply into a list of MarrySendGiftInfo and hands it to the
 * listener as a WEDDING_GIFT_RANK event. parse resets the error code and the list, then startParse
 * drives the callbacks: onErrorElement picks up an error code, onResultElement appends one giver
 * per item element, and onEnd leads to onComplete, which sends the code and the list together.
 * Givers keep the order in which their items arrive.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MarrySendGiftInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the guests who gave the most to a wedding, one MarrySendGiftInfo per item, best first.
 */
public class WeddingGiftRankParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    /**
     * Raw list that becomes the event's data as the same object, not a copy; each parse call
     * replaces it with a new, empty list.
     */
    private ArrayList givers;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        givers = new ArrayList();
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
            MarrySendGiftInfo giver = new MarrySendGiftInfo();
            giver.setJid(getTagValue("jid"));
            giver.setNick(getTagValue("nick"));
            giver.setAvatar(getTagValue("avatar"));
            givers.add(giver);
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_GIFT_RANK);
            event.setCode(errorCode);
            event.setData(givers);
            listener.onXmppEvent(event);
        }
    }
}
