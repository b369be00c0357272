/*
 * Reports the outcome of a Weibo bind request as a WEIBO_BIND event that carries only an error
 * code. parse calls the base parse, resets state and hands itself to startParse. Just an error
 * element's code is read, and onEnd always sends the event.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeiboBindIQParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    private String bindResult = null;

    private int errorCode4 = 0;

    @Override
    public void parse(IQ iqStanza, String string,
            XmppEventListener2 listener) {
        super.parse(iqStanza, string, listener);
        this.listener = listener;
        bindResult = null;
        // Reset so a successful response reports 0 even after an earlier error.
        errorCode4 = 0;
        startParse(iqStanza, string, this);
    }

    @Override
    public void onErrorElement(String string) {
        if ("error".equals(string)) {
            // Integer.parseInt throws NumberFormatException when the code text is not a number;
            // there is no fallback as in the NumericUtils-based parsers.
            errorCode4 = Integer.parseInt(getTagValue("code"));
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEIBO_BIND);
            // The event holds only the error code, so 0 is what signals success to the listener.
            event.setErrorCode(errorCode4);
            listener.onXmppEvent(event);
        }

    }
}
