/*
 * Reports the outcome of a Weibo unbind request as an UN_WEIBO_BIND event. parse calls the base
 * parse, clears the id and error code, and hands itself to startParse. An error element sets the
 * code, and a set stanza's id element is read into unbindId. onEnd always sends the event.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeiboUnBindIQParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    private String unbindId = null;

    private int errorCode5 = 0;

    @Override
    public void parse(IQ iqStanza, String string,
                      XmppEventListener2 listener) {
        super.parse(iqStanza, string, listener);
        this.listener = listener;
        unbindId = null;
        // Reset so the code reported belongs to this stanza alone.
        errorCode5 = 0;
        startParse(iqStanza, string, this);
    }

    @Override
    public void onErrorElement(String string) {
        if ("error".equals(string)) {
            // Integer.parseInt throws NumberFormatException when the code text is not a number, as
            // in the bind parser.
            errorCode5 = Integer.parseInt(getTagValue("code"));
        }
    }

    @Override
    public void onSetElement(String string) {
        if (string.equals("id")) {
            // The id is the element's text and is kept only in this field; the event is not given
            // it.
            unbindId = readText();
        }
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.UN_WEIBO_BIND);
            // Only the error code is placed in the event.
            event.setErrorCode(errorCode5);
            listener.onXmppEvent(event);
        }
    }
}
