/*
 * Reports the reply to a request to join an organization through
 * XmppListener.onOrganizationJoined, with an error code and a passed flag. parse records the IQ
 * type and listener, resets both values and hands itself to startParse. onEnd calls onComplete,
 * which makes the callback.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsJionParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsJionParser";

    private String errorCode = null;
    private boolean passed = false;

    @Override
    public void parse(IQ iqa, String body, XmppListener handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset
        errorCode = null;
        passed = false;

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        if (tagName.equals("error")) {
            errorCode = getTagValue("code");
        }
    }

    @Override
    public void onSetElement(String tagName) {
        
    }

    @Override
    public void onGetElement(String tagName) {
        
    }

    @Override
    public void onResultElement(String tagName) {
        if ("passed".equals(tagName)) {
            // Presence alone counts: a passed element sets the flag whatever its text, and an IQ
            // without one reports false.
            passed = true;
        }
    }

    @Override
    public void onText(String tagName) {
        
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onEnd() {
        // end of xml
        onComplete();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // check and callback xmpp event
        if (listener != null) {
            listener.onOrganizationJoined(errorCode, passed);
        }
    }
}
