/*
 * Reads the user's invite code and the text that goes with it from a result stanza. parse stores
 * the listener, clears the error code and both strings, then parses the stanza with itself as the
 * callback. A code element's text and a text element's text are read as they arrive. At the end, a
 * REQUEST_INVITE_CODE event carries the error code, the code as its text and the invite text as
 * its extra text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the user's invite code and the text that goes with it; the code is the event's text, the
 * invite text its extra text.
 */
public class GetInviteCodeParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    private String code;
    private String text;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        code = null;
        // Both are cleared so that an element missing from this reply shows up as null, not as a
        // value from an earlier one.
        text = null;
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
        if ("code".equals(tag)) {
            // readText gives the element's text, or null when it cannot be read.
            code = readText();
        } else if ("text".equals(tag)) {
            // If either element appears more than once, the last one read wins.
            text = readText();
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REQUEST_INVITE_CODE);
            event.setCode(errorCode);
            // The code and the invite text may be null here when the reply had no such element or
            // on error.
            event.setText(code);
            event.setExtraText(text);
            listener.onXmppEvent(event);
        }
    }
}
