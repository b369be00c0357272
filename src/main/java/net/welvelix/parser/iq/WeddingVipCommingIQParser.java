/*
 * Reads the user announced by a set stanza's user element and reports them as a WEDDING_VIP_COMING
 * event. parse resets the error code and the three user strings to empty before startParse drives
 * the callbacks. Unlike the other parsers here, onEnd sends the event only when no error code was
 * recorded.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingVipCommingIQParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Stays 0 unless an error element is seen; any nonzero value stops the event.
     */
    private int errorCode42 = 0;

    private final String errorTag = "error";

    /**
     * The user fields default to "" and are reset on each parse, so the event never carries values
     * from an earlier stanza.
     */
    private String jid = "";

    private String nick = "";

    private String avatar = "";

    @Override
    public void parse(IQ iqStanza, String string,
                      XmppEventListener2 listener) {
        this.listener = listener;
        errorCode42 = 0;
        nick = "";
        jid = "";
        avatar = "";
        startParse(iqStanza, string, this);
    }

    @Override
    public void onErrorElement(String string) {
        if (errorTag.equals(string)) {
            // The fallback here is 601 rather than 0, so an error element without a usable code
            // still counts as an error and blocks the event.
            errorCode42 = NumericUtils.parseIntOrDefault(getTagValue("code"), 601);
        }
    }

    @Override
    public void onSetElement(String string) {
        // All three values come from attributes of the user element in a set stanza.
        if ("user".equals(string)) {
            jid = getTagValue("jid");
            nick = getTagValue("nick");
            avatar = getTagValue("avatar");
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
        // On error, nothing is sent to the listener at all.
        if (errorCode42 == 0) {
            onComplete();
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(
                    ALXmppEventType.WEDDING_VIP_COMING);
            // The jid goes in the string slot, with nick and avatar in their own slots.
            event.setStringData(jid);
            event.setNick(nick);
            event.setAvatar(avatar);
            listener.onXmppEvent(event);
        }
    }

}
