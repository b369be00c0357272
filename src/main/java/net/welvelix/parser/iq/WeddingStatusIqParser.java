/*
 * parse creates a new WeddingStatusInfo and startParse then drives the callbacks. Set elements
 * named step, compere and swear fill the info object. Result elements are routed through the same
 * handler, so both stanza kinds are read alike. onEnd always delivers the info with the error
 * code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.WeddingStatusInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the wedding progress pushed in set stanzas and passes it to onWeddingStatus. Result and
 * get stanzas add nothing.
 */
public class WeddingStatusIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private WeddingStatusInfo statusInfo;

    private int errorCode;

    private final String tag = "WeddingStatusIqParser";

    @Override
    public void parse(IQ iqStanza, String body, XmppListener listener) {
        super.parse(iqStanza, body, listener);
        // The packet id is stored so the response can be tied to its request.
        packetId = iqStanza.getPacketId();

        this.listener = listener;
        errorCode = 0;
        statusInfo = new WeddingStatusInfo();

        startParse(iqStanza, body, this);
    }

    @Override
    public void onErrorElement(String string) {
        if (string.equals(errorTag)) {
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String string) {
        // step is the element text parsed as an int, falling back to 0. For example, "3" gives 3
        // and "abc" gives 0.
        if ("step".equals(string)) {
            String step = readText();
            statusInfo.setStep(NumericUtils.parseIntOrDefault(step, 0));
        } else if ("compere".equals(string)) {
            String compere = readText();
            statusInfo.setCompere(compere);
        } else if ("swear".equals(string)) {
            // The swear element carries both partners as attributes rather than as child text.
            String groom = getTagValue("bridegroom");
            statusInfo.setBridegroom(groom);

            String bride = getTagValue("bride");
            statusInfo.setBride(bride);
        }
    }

    @Override
    public void onGetElement(String string) {
    }

    @Override
    public void onResultElement(String string) {
        // Result elements reuse the set handler, so a step, compere or swear inside a result
        // stanza is read the same way.
        onSetElement(string);
    }

    @Override
    public void onText(String arg0) {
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
            // Called from onEnd in every case, with the error code beside the possibly partly
            // filled info.
            listener.onWeddingStatus(statusInfo, errorCode);
        }
    }
}
