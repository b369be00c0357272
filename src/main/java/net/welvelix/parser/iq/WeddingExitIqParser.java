/*
 * Reads the reply to leaving a wedding and passes only its error code to onWeddingExit. parse
 * resets the code and passes this parser to startParse. onErrorElement sets the code from the
 * error element, and onEnd reports through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads the answer to leaving a wedding; only its error code matters.
 */
public class WeddingExitIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private int errorCode;

    @Override
    public void parse(IQ iq, String context, XmppListener listener) {
        super.parse(iq, context, listener);
        this.listener = listener;
        // 0 means no error; it stays 0 unless an error element is seen, so a plain result reports
        // success.
        errorCode = 0;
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
            listener.onWeddingExit(errorCode);
        }
    }
}
