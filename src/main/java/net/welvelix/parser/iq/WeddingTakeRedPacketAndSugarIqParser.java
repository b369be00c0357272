/*
 * Parses the result of taking a wedding red packet and sugar into a WeddingTakeRedPacketAndSugar
 * and passes it to onWeddingRedPacketAndSugar. Only result stanza elements are read: gift, jindou,
 * gold and tips each come from the element text. parse builds a fresh object and resets the error
 * code before startParse drives the callbacks.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.WeddingTakeRedPacketAndSugar;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingTakeRedPacketAndSugarIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private WeddingTakeRedPacketAndSugar redPacketInfo;

    private int errorCode;

    private final String tag = "WeddingTakeRedPacketAndSugarIqParser";

    @Override
    public void parse(IQ iqStanza, String body, XmppListener listener) {
        super.parse(iqStanza, body, listener);
        packetId = iqStanza.getPacketId();
        this.listener = listener;

        errorCode = 0;

        redPacketInfo = new WeddingTakeRedPacketAndSugar();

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
    }

    @Override
    public void onResultElement(String string) {
        // gift and tips stay as text, while jindou and gold are parsed to ints.
        if ("gift".equals(string)) {
            String gift = readText();
            redPacketInfo.setGift(gift);
        } else if ("jindou".equals(string)) {
            String jindou = readText();
            // A missing or non-numeric jindou value falls back to 0.
            redPacketInfo.setJindou(NumericUtils.parseIntOrDefault(jindou, 0));
        } else if ("gold".equals(string)) {
            String gold = readText();
            // Gold uses the same rule as jindou: text that gives no number becomes 0.
            redPacketInfo.setGold(NumericUtils.parseIntOrDefault(gold, 0));
        } else if ("tips".equals(string)) {
            String tips = readText();
            // The tips text is stored as is; the listener receives it unchanged.
            redPacketInfo.setTips(tips);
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
            // Delivered from onEnd whether or not an error element set errorCode.
            listener.onWeddingRedPacketAndSugar(redPacketInfo, errorCode);
        }
    }
}
