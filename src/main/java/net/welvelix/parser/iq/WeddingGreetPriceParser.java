/*
 * Reads a wedding greeting's price and name from an IQ result and reports both in one
 * XMPP_WEDDING_GREET_PRICE event. parse clears the price, the error code and the MarryProps holder
 * before startParse runs the callbacks. onResultElement fills the holder from the price and name
 * elements, and onEnd leads to onComplete, which sends the error code, the price as the count and
 * the holder as the data.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.dalrira.MarryProps;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the price of a wedding greeting (0 when absent) and sends it as the event's count, and the
 * greeting's name and price as its data, which the greeting screen shows.
 */
public class WeddingGreetPriceParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    private int price;
    private MarryProps props;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        price = 0;
        props = new MarryProps();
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
        if ("price".equals(tag)) {
            props.setPrice(readText());
            // The price is kept twice: as text in props and as a number for the count. Text "120"
            // gives a count of 120, while text that does not parse leaves the count at the default
            // 0.
            price = NumericUtils.parseIntOrDefault(props.getPrice(), 0);
        } else if ("name".equals(tag)) {
            props.setName(readText());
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
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_WEDDING_GREET_PRICE);
            event.setCode(errorCode);
            event.setCount(price);
            event.setData(props);
            listener.onXmppEvent(event);
        }
    }
}
