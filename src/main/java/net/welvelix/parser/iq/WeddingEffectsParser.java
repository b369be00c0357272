/*
 * Turns a pushed wedding effect into a WEDDING_EFFECT event whose text is the effect type and
 * whose extra text is the nick. parse clears both and the error code, then passes this parser to
 * startParse. onSetElement reads the effect element, and onEnd sends the event through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads a wedding's pushed special effect: its type and the nick of the guest who set it off.
 */
public class WeddingEffectsParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    private String type;
    private String nick;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        // Cleared so a reused instance does not resend the last effect; without an effect element,
        // both go out as null.
        type = null;
        nick = null;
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
        if ("effect".equals(tag)) {
            // Only an effect element in a set stanza is read; result elements are ignored.
            type = getTagValue("type");
            nick = getTagValue("nick");
        }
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
        onComplete();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_EFFECT);
            event.setCode(errorCode);
            event.setText(type);
            event.setExtraText(nick);
            listener.onXmppEvent(event);
        }
    }
}
