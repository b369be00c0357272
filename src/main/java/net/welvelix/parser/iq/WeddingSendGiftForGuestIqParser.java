/*
 * Parses the response to a gift given to a wedding guest into a WeddingSendGiftForGuestInfo and
 * passes it to onWeddingGiftForGuest. Two stanza kinds fill the same object. A set stanza's gift
 * element carries a pushed gift with sender details. A result stanza carries the spend amounts and
 * the gift name as text. The pushed flag records which kind supplied the gift.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.WeddingSendGiftForGuestInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingSendGiftForGuestIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private WeddingSendGiftForGuestInfo giftInfo;

    private int errorCode;

    private final String tag = "WeddingSendGiftForGuestIqParser";

    @Override
    public void parse(IQ iqStanza, String body, XmppListener listener) {
        super.parse(iqStanza, body, listener);
        // The packet id is stored before parsing so the callbacks can match this response to its
        // request.
        packetId = iqStanza.getPacketId();
        this.listener = listener;

        errorCode = 0;

        // A fresh info object per parse, so fields from a previous stanza never leak into this
        // one.
        giftInfo = new WeddingSendGiftForGuestInfo();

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
        if ("gift".equals(string)) {
            // Marks the gift as pushed by the server; the name and sender come from attributes
            // rather than element text.
            giftInfo.setPushed(true);

            String giftName = getTagValue("name");
            giftInfo.setGiftName(giftName);

            String from = getTagValue("from");
            giftInfo.setFrom(from);

            String nick = getTagValue("nick");
            giftInfo.setNick(nick);

            String avatar = getTagValue("avatar");
            giftInfo.setAvatar(avatar);
        }
    }

    @Override
    public void onGetElement(String string) {
    }

    @Override
    public void onResultElement(String string) {
        if ("spend".equals(string)) {
            // Gold and jindou are stored as the raw attribute strings without numeric parsing.
            String gold = getTagValue("gold");
            giftInfo.setGold(gold);

            String jindou = getTagValue("jindou");
            giftInfo.setJindou(jindou);
        } else if ("gift".equals(string)) {
            // A gift in a result clears the pushed flag. If both kinds appear, the flag and gift
            // name follow whichever element came last.
            giftInfo.setPushed(false);

            String giftValue = readText();
            giftInfo.setGiftName(giftValue);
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
            // The error code is passed alongside the info, which is still delivered when an error
            // was reported.
            listener.onWeddingGiftForGuest(giftInfo, errorCode);
        }
    }
}
