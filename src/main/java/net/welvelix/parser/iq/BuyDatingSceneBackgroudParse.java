/*
 * Reads the reply to buying a dating scene. parse first runs the base parse chain, then stores the
 * listener, resets the error code and result, and parses the stanza with itself as the element
 * callback. An error element's code attribute gives errorCode, and a result item's id and yinbi
 * attributes fill the BuyPersonRecommendedBackground. At the end, onComplete posts a
 * BUY_DATING_SCENE event with the code and result on the default EventBus.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.BuyPersonRecommendedBackground;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the result of buying a dating scene: the scene's id and what it cost, with the error code
 * when the purchase failed; the chat screen hears it as BUY_DATING_SCENE (onBuySceneEvent).
 */
public class BuyDatingSceneBackgroudParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private int errorCode;

    private BuyPersonRecommendedBackground result;

    @Override
    public void parse(IQ iq, String context, XmppListener listener) {
        super.parse(iq, context, listener);
        this.listener = listener;
        // Reset so that a reused parser does not report the previous purchase's error.
        errorCode = 0;
        result = new BuyPersonRecommendedBackground();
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
        if ("item".equals(tag)) {
            // A missing or non-numeric id, like a missing yinbi, becomes 0.
            result.setId(NumericUtils.parseIntOrDefault(getTagValue("id"), 0));
            result.setYinbi(NumericUtils.parseIntOrDefault(getTagValue("yinbi"), 0));
        }
    }

    @Override
    public void onText(String tag) {
        if ("query".equals(tag)) {
            // onComplete sets the code again, so the result carries it even when no query tag
            // arrives.
            result.setErrorCode(errorCode);
        }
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
        result.setErrorCode(errorCode);
        // Posted on the default EventBus instead of through the listener, so any subscriber to
        // ALXmppEvent receives it, whether or not the purchase failed.
        ALXmppEvent event = new ALXmppEvent(ALXmppEventType.BUY_DATING_SCENE);
        event.setCode(errorCode);
        event.setData(result);
        EventBus.getDefault().post(event);
    }
}
