/*
 * Reads a jid from a result stanza and reports it with any error code as a ZHI_ZUN_FORBIT_USER
 * event. parse resets the error code and the jid before startParse drives the callbacks. onEnd
 * always sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ZhiZunForbidParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = ZhiZunForbidParser.class.getSimpleName();

    private int errorCode43;

    private final String errorTag = "error";

    private String jid;

    @Override
    public void parse(IQ iqStanza, String string,
                      XmppEventListener2 listener) {
        this.listener = listener;

        errorCode43 = 0;
        // The jid starts as null, so the event carries null when no jid element arrives.
        jid = null;
        startParse(iqStanza, string, this);
    }

    @Override
    public void onErrorElement(String string) {
        if (string.equals(errorTag)) {
            errorCode43 = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
        if ("jid".equals(string)) {
            // The jid is the element text; a second jid element would overwrite the first.
            jid = readText();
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ZHI_ZUN_FORBIT_USER);
            // The error code goes in the int slot here, not the error slot used by the other
            // event-based parsers.
            event.setIntData(errorCode43);
            event.setStringData(jid);
            listener.onXmppEvent(event);
        }
    }
}
