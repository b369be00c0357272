/*
 * Turns the reply to using holy water into a BUY_YUEHUI_COUNT event that carries a chance count
 * and an error code. parse resets both and passes this parser to startParse. onErrorElement and
 * onResultElement fill them in, and onEnd sends them through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the fast-dating chances after holy water was used from the chance element's count (0 when
 * absent) and sends it as the event's count.
 */
public class UseHolyWaterParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    private int count;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        // Reset so a reused instance does not repeat the last reply's count.
        count = 0;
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
        if ("chance".equals(tag)) {
            // The count comes from the chance element's count value, with 0 as the default given
            // to parseIntOrDefault.
            count = NumericUtils.parseIntOrDefault(getTagValue("count"), 0);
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.BUY_YUEHUI_COUNT);
            event.setCode(errorCode);
            // Without a chance element, as in a reply that holds only an error, the event's count
            // is 0.
            event.setCount(count);
            listener.onXmppEvent(event);
        }
    }
}
