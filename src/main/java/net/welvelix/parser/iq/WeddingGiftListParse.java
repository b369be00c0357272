/*
 * Turns the list of gifts a wedding received into a WEDDING_GIFT event that holds MarryGiftInfo
 * entries and an error code. parse resets the list and the code and passes this parser to
 * startParse. onResultElement adds one gift per item, and onEnd sends the event through
 * onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MarryGiftInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the gifts a wedding received, one MarryGiftInfo per item, and sends the list.
 */
public class WeddingGiftListParse extends BaseIQParser2 implements IQXmlParseEventCallback {
    private ArrayList gifts;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        // A new list is made for each parse, so a reused instance does not append to a list it has
        // already sent.
        gifts = new ArrayList();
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
            MarryGiftInfo gift = new MarryGiftInfo();
            // The gift id is parsed as an int, with 0 as the default given to parseIntOrDefault;
            // the picture value is kept as text.
            gift.setId(NumericUtils.parseIntOrDefault(getTagValue("id"), 0));
            gift.setPic(getTagValue("pic"));
            gifts.add(gift);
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_GIFT);
            event.setCode(errorCode);
            event.setData(gifts);
            listener.onXmppEvent(event);
        }
    }
}
