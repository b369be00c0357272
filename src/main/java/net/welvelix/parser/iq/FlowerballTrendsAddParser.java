/*
 * Reads one flower-ball trend pushed in a set stanza. parse runs the base chain, stores the
 * listener, resets the state and parses with itself as the callback. An item element under set
 * yields a FlowerballTrendsGetItem built from its time attribute and its text. At the end, the
 * listener's onFlowerballTrendAdded is called only when both a listener and an item exist.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.FlowerballTrendsGetItem;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads one new flower-ball trend, pushed when a ball is thrown: its time and its text.
 */
public class FlowerballTrendsAddParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private int errorCode;

    private FlowerballTrendsGetItem item;

    @Override
    public void parse(IQ iq, String context, XmppListener listener) {
        super.parse(iq, context, listener);
        this.listener = listener;
        errorCode = 0;
        // Null means no item has been read yet, and onComplete reports nothing while it stays
        // null.
        item = null;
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
        // The trend only comes in set stanzas, so it is read here. If several items arrive, the
        // last one replaces the earlier ones.
        if ("item".equals(tag)) {
            // A missing or non-numeric time becomes 0.
            long time = NumericUtils.parseLongOrDefaultLong(getTagValue("time"), 0);
            // readText moves on to the element's text and gives null when that text cannot be
            // read.
            item = new FlowerballTrendsGetItem(time, readText());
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
            if (item != null) {
                listener.onFlowerballTrendAdded(item);
            }
        }
    }
}
