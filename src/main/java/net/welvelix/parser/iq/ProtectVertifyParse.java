/*
 * Checks a protect verification reply and reports a ProtectVertifyInfo in a GET_IS_PROTECT event.
 * A passed result element marks the info as verified. An error element stores its code in both
 * errorCode and the info, and marks it as not verified. onEnd calls onComplete, which runs the
 * base completion and then sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.ProtectVertifyInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ProtectVertifyParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    ProtectVertifyInfo info;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        // The base parse runs first. errorCode, info and listener are set after it returns, so
        // they hold the values for this parse.
        super.parse(stanza, body, listener);
        this.errorCode = 0;
        info = new ProtectVertifyInfo();
        this.listener = listener;
        startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals("error")) {
            this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
            info.setVerifyCode(errorCode);
            // If both passed and error appear, whichever element comes later decides verified.
            info.setVerified(false);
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
        if ("passed".equals(tag)) {
            info.setVerified(true);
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
        this.onComplete();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if (this.listener != null) {
            ALXmppEvent e = new ALXmppEvent(ALXmppEventType.GET_IS_PROTECT);
            e.setCode(errorCode);
            e.setData(info);
            this.listener.onXmppEvent(e);
        }
    }
}
