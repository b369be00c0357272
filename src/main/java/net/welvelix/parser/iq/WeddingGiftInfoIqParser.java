/*
 * Collects a wedding's gift prices into one WeddingGiftInfo with a couple list and a guest list,
 * then passes it with the error code to onWeddingGiftInfo. parse creates the holder and both
 * lists. onResultElement switches the target list at each couple or guest element and adds each
 * item to it, and onEnd reports through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingGiftInfoDetails;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the prices of a wedding's gifts: those given to the couple and those given to the guests,
 * one WeddingGiftInfoDetails per item.
 */
public class WeddingGiftInfoIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private int errorCode;

    private WeddingGiftInfo giftInfo;

    /**
     * The list that item elements go into; it is null until a couple or guest element is seen.
     */
    private ArrayList currentList;

    @Override
    public void parse(IQ iq, String context, XmppListener listener) {
        super.parse(iq, context, listener);
        this.listener = listener;
        errorCode = 0;
        giftInfo = new WeddingGiftInfo();
        // Both lists exist before parsing, so the listener gets empty lists rather than null when
        // a section is missing or the reply is an error.
        giftInfo.setCoupleGifts(new ArrayList());
        giftInfo.setGuestGifts(new ArrayList());
        currentList = null;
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
        if ("couple".equals(tag)) {
            currentList = giftInfo.getCoupleGifts();
        } else if ("guest".equals(tag)) {
            currentList = giftInfo.getGuestGifts();
        } else if ("item".equals(tag) && currentList != null) {
            WeddingGiftInfoDetails details = new WeddingGiftInfoDetails();
            details.setType(getTagValue("type"));
            details.setGoldCost(getTagValue("gold"));
            details.setYuanbaoCost(getTagValue("yuanbao"));
            details.setCost(getTagValue("cost"));
            currentList.add(details);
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
            listener.onWeddingGiftInfo(giftInfo, errorCode);
        }
    }
}
