/*
 * Reads a single glamour number from a result stanza and reports it as a WEDDING_MEILI event.
 * parse resets the error code and the value before startParse drives the callbacks. onEnd then
 * sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingMeiLiParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = WeddingMeiLiParse.class.getSimpleName();

    /**
     * Set only from an "error" element's code attribute, with 0 as the fallback.
     */
    private int errorCode40;

    private final String errorTag = "error";

    private int glamour;

    @Override
    public void parse(IQ iqStanza, String string,
                      XmppEventListener2 listener) {
        this.listener = listener;

        errorCode40 = 0;
        // Zeroed so a response without a glamour element reports 0, not a value from an earlier
        // parse.
        glamour = 0;
        startParse(iqStanza, string, this);
    }

    @Override
    public void onErrorElement(String string) {
        if (string.equals(errorTag)) {
            errorCode40 = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String string) {
    }

    @Override
    public void onGetElement(String string) {
    }

    @Override
    public void onResultElement(String string) {
        if ("glamour".equals(string)) {
            // The value comes from the element's text, not an attribute. Text that gives no number
            // falls back to 0.
            glamour = NumericUtils.parseIntOrDefault(readText(), 0);
        }
    }

    @Override
    public void onText(String string) {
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_MEILI);
            // The glamour value travels in the event's extra int slot, beside the error code.
            event.setErrorCode(errorCode40);
            event.setExtraInt(glamour);
            listener.onXmppEvent(event);
        }
    }
}
