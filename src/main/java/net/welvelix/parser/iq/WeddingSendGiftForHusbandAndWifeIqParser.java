/*
 * Parses the response to a gift given to the wedding couple into a
 * WeddingSendGiftForHusbandAndWifeInfo and passes it to onWeddingGiftForCouple. A set stanza can
 * carry a rainid element and a gift element with sender attributes. A result stanza carries spend
 * amounts and can also carry a rainid. Every value is stored as a string on one info object that
 * is created fresh per parse.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingSendGiftForHusbandAndWifeIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private WeddingSendGiftForHusbandAndWifeInfo giftInfo;

    private int errorCode;

    private final String tag = "WeddingSendGiftForHusbandAndWifeIqParser";

    @Override
    public void parse(IQ iqStanza, String body, XmppListener listener) {
        super.parse(iqStanza, body, listener);
        // Kept so the response can be matched to the request that produced it.
        packetId = iqStanza.getPacketId();
        this.listener = listener;

        errorCode = 0;

        giftInfo = new WeddingSendGiftForHusbandAndWifeInfo();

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
        // rainid is read from the element text, and it is accepted from both set and result
        // stanzas; a later one overwrites an earlier one.
        if ("rainid".equals(string)) {
            String rainId = readText();
            giftInfo.setRainId(rainId);
        } else if ("gift".equals(string)) {
            // Unlike the guest gift parser, there is no avatar and no pushed flag here; only name,
            // from and nick are read.
            String giftName = getTagValue("name");
            giftInfo.setGiftName(giftName);

            String from = getTagValue("from");
            giftInfo.setFrom(from);

            String nick = getTagValue("nick");
            giftInfo.setNick(nick);
        }
    }

    @Override
    public void onGetElement(String string) {
    }

    @Override
    public void onResultElement(String string) {
        if ("spend".equals(string)) {
            // The spend attributes are stored unparsed, so a missing or non-numeric value passes
            // through unchanged.
            String gold = getTagValue("gold");
            giftInfo.setGold(gold);

            String jindou = getTagValue("jindou");
            giftInfo.setJindou(jindou);
        } else if ("rainid".equals(string)) {
            String rainId = readText();
            giftInfo.setRainId(rainId);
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
            // The info object is delivered even when errorCode is nonzero, so the listener must
            // check the code first.
            listener.onWeddingGiftForCouple(giftInfo, errorCode);
        }
    }
}
