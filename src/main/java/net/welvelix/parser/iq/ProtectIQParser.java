/*
 * Reads the reply to a protect request and reports only its outcome. parse clears the error state
 * and starts parsing with this object as the callback. An error element stores its code and text,
 * and onEnd sends a single SET_PROTECT event. Result elements are ignored, so a successful reply
 * yields code 0 and empty text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ProtectIQParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "GuardPriceIQParser";
    private final String errorTag = "error";
    private String errorMessage;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        this.listener = listener;
        this.errorMessage = "";
        this.errorCode = 0;
        this.startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals(errorTag)) {
            this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
            // The message is the error element's text. It stays "" on success, never null.
            this.errorMessage = readText();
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
    }

    @Override
    public void onText(String tag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        this.onComplete();
    }

    @Override
    protected void onComplete() {
        // Without a listener, the parse leaves only the fields behind.
        if(this.listener != null) {
            ALXmppEvent e = new ALXmppEvent(ALXmppEventType.SET_PROTECT);
            e.setCode(this.errorCode);
            e.setText(this.errorMessage);
            listener.onXmppEvent(e);
        }
    }
}
