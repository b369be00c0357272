/*
 * Interprets the reply to an organization sign-in and reports it as one ORG_SIGN event. Result
 * elements give the glory text, the continuation count, the remaining chances and a broken flag.
 * An error IQ gives an error code attribute and can also carry leftchance. parse resets all five
 * values before startParse, and onEnd leads to onComplete, which packs them into the event
 * whatever the IQ type was.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsSignedParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private String glory;

    private int continuation;

    /**
     * This holds the raw code attribute and is turned into a number only when the event is built.
     */
    private String errorCode7;

    private int leftChance;

    private boolean broken;

    private final String tag = "OrganizationsSignedParser";

    @Override
    public void parse(IQ iq, String xml, XmppEventListener2 mListener) {
        super.parse(iq, xml, mListener);
        this.iqType = iq.getType();
        this.listener = mListener;
        continuation = 0;
        leftChance = 0;
        glory = null;
        errorCode7 = null;
        broken = false;
        startParse(iq, xml, this);
    }

    /**
     * leftchance is read the same way here as in onResultElement, with 0 as the fallback, so the
     * remaining-chance count reaches the event in both success and error replies.
     */
    @Override
    public void onErrorElement(String name) {
        if (name.equals("error")) {
            errorCode7 = this.getTagValue("code");
        } else if (name.equals("leftchance")) {
            String leftChanceStr = this.readText();
            leftChance = NumericUtils.parseInt(leftChanceStr, 0);
        }
    }

    @Override
    public void onSetElement(String element) {

    }

    @Override
    public void onGetElement(String element) {

    }

    @Override
    public void onResultElement(String value) {
        if (value.equals("glory")) {
            glory = this.readText();
        } else if (value.equals("continuation")) {
            // An empty continuation leaves 0. Other text goes through Integer.parseInt and throws
            // if it is not numeric.
            String continuationStr = this.readText();
            if (!StringUtil.isEmpty(continuationStr)) {
                continuation = Integer.parseInt(continuationStr);
            }
        } else if (value.equals("leftchance")) {
            String leftChanceStr = this.readText();
            leftChance = NumericUtils.parseInt(leftChanceStr, 0);
        } else if (value.equals("broken")) {
            // Any text except exactly "0" counts as broken, so "1", "2" and " 0" with a leading
            // space all give true.
            String brokenStr = this.readText();
            broken = !brokenStr.equals("0");
        }
    }

    @Override
    public void onText(String value) {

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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORG_SIGN);
            event.setText(glory);
            event.setNumber(continuation);
            // The code is parsed with 0 as the default, so a reply without an error element
            // reports error code 0.
            event.setErrorCode(NumericUtils.parseIntOrDefault(errorCode7, 0));
            event.setExtraNumber(leftChance);
            event.setFlag(broken);
            listener.onXmppEvent(event);
        }
    }
}
