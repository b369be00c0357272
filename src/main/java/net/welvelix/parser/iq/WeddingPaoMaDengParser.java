/*
 * Reads an animation string that the server pushes in a set stanza and reports it as a
 * WEDDING_PAOMADENG_SERVER event. parse clears the error code and the text, then startParse drives
 * the callbacks. onEnd always emits the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class WeddingPaoMaDengParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = WeddingPaoMaDengParser.class.getSimpleName();

    private int errorCode41;

    private final String errorTag = "error";

    /**
     * Starts as an empty string on each parse, so the event carries "" rather than null when no
     * anims element arrives.
     */
    private String animations;

    @Override
    public void parse(IQ iqStanza, String string,
                      XmppEventListener2 listener) {
        this.listener = listener;

        errorCode41 = 0;
        animations = new String();
        startParse(iqStanza, string, this);
    }

    @Override
    public void onErrorElement(String string) {
        if (string.equals(errorTag)) {
            errorCode41 = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String string) {
        // Only a set stanza is read here; an anims element inside a result is ignored because
        // onResultElement is empty.
        if ("anims".equals(string)) {
            // The whole text content of the anims element is stored as is. A second anims element
            // would replace the first.
            animations = readText();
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_PAOMADENG_SERVER);
            event.setErrorCode(errorCode41);
            // The animations text goes in the string slot and the error code in the error slot of
            // the event.
            event.setStringData(animations);
            listener.onXmppEvent(event);
        }
    }
}
