/*
 * Reads the address of the help video. parse stores the listener inherited from BaseIQParser2,
 * clears the code and the address, and parses the stanza with itself as the callback. A media
 * element in a result stanza supplies the url attribute. At the end, a GET_HELP_VIDEO event
 * carries the error code and the address as its text to the listener's onXmppEvent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the help video's address from the media element and sends it as the event's text.
 */
public class HelpVideoParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    private String url;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        // Cleared so that a reply without a media element sends null, not an earlier address.
        url = null;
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
        if ("media".equals(tag)) {
            // If several media elements arrive, the last one's url is kept.
            url = getTagValue("url");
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
        // Without a listener, the parsed address goes nowhere.
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_HELP_VIDEO);
            event.setCode(errorCode);
            // The address may be null here on error or when no media element came.
            event.setText(url);
            listener.onXmppEvent(event);
        }
    }
}
