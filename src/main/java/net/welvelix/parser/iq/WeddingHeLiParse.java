/*
 * Reads the reward of a congratulation IQ into a MarryHeLi and sends it as a MARRY_HELI event.
 * parse resets the error code and makes a new MarryHeLi, then startParse runs the callbacks.
 * onResultElement copies the moneytype and amount attributes of a reward element as text, and
 * onEnd leads to onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MarryHeLi;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads the congratulation money a couple received: its kind and amount, success when the reply
 * has no error.
 */
public class WeddingHeLiParse extends BaseIQParser2 implements IQXmlParseEventCallback {
    private MarryHeLi heLi;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        heLi = new MarryHeLi();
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
        if ("reward".equals(tag)) {
            heLi.setMoneyType(getTagValue("moneytype"));
            // When a reply holds several reward elements, each one overwrites the last, so only
            // the last kind and amount are sent.
            heLi.setAmount(getTagValue("amount"));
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.MARRY_HELI);
            event.setCode(errorCode);
            // Success is set here, after every error element has been read, so only a final code
            // of 0 marks the result as a success.
            heLi.setSuccess(errorCode == 0);
            event.setData(heLi);
            listener.onXmppEvent(event);
        }
    }
}
