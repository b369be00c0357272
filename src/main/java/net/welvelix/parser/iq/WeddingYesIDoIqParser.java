/*
 * parse resets the error code and creates a fresh WeddingYesIDoInfo, then startParse drives the
 * callbacks. The partner comes from a get stanza and the finished flag from a result stanza. The
 * info object is passed to the listener from onEnd every time, even when an error code was set.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.WeddingYesIDoInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parses the vow exchange and passes it to onWeddingYesIDo: the partner from a get stanza's to
 * element and the finished flag from a result.
 */
public class WeddingYesIDoIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private WeddingYesIDoInfo yesIDoInfo;

    private int errorCode;

    private final String tag = "WeddingYesIDoIqParser";

    @Override
    public void parse(IQ iqStanza, String body, XmppListener listener) {
        super.parse(iqStanza, body, listener);
        // The packet id is stored so the reply can be matched to its request.
        packetId = iqStanza.getPacketId();

        this.listener = listener;
        errorCode = 0;
        yesIDoInfo = new WeddingYesIDoInfo();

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
    }

    @Override
    public void onGetElement(String string) {
        // Only a get stanza supplies the target; a to element in a set or result is ignored.
        if ("to".equals(string)) {
            String to = readText();
            yesIDoInfo.setTo(to);
        }
    }

    @Override
    public void onResultElement(String string) {
        if ("finished".equals(string)) {
            // Only the exact text "true" marks the exchange finished; any other text sets it
            // false. If no finished element appears, the flag is never set here.
            if ("true".equals(readText())) {
                yesIDoInfo.setFinished(true);
            } else {
                yesIDoInfo.setFinished(false);
            }
        }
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
            // The listener receives both the info and the error code and must check the code
            // itself.
            listener.onWeddingYesIDo(yesIDoInfo, errorCode);
        }
    }
}
