/*
 * Handles a pushed wedding-hall guest count. parse calls the base parse, resets the error code,
 * count and jid, then lets startParse run the callbacks. Only a users element of a set IQ fills
 * the count and jid, and an error element fills the code. onEnd leads to onComplete, which calls
 * onWeddingGuestNumber on the listener.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the pushed number of guests in a wedding hall (0 when absent) and the jid of the guest who
 * came or left.
 */
public class WeddingGuestNumIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private int errorCode;

    private int guests;

    private String jid;

    @Override
    public void parse(IQ iq, String context, XmppListener listener) {
        super.parse(iq, context, listener);
        this.listener = listener;
        errorCode = 0;
        guests = 0;
        // Reset to null so that a push without a users element reports no jid, rather than one
        // left over from an earlier parse on this parser.
        jid = null;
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
        if ("users".equals(tag)) {
            guests = NumericUtils.parseIntOrDefault(getTagValue("count"), 0);
            jid = getTagValue("jid");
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
            listener.onWeddingGuestNumber(errorCode, guests, jid);
        }
    }
}
