/*
 * Reports the reply to agreeing to an organization join request, passing the jid from the result
 * and any error code to XmppListener.onOrganizationJoinAgreed. parse records the IQ type and
 * listener, clears both fields and hands itself to startParse. onEnd then calls onComplete, which
 * makes the callback.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsJionAgreeParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsJionAgreeParser";

    private String jid = null;
    private String errorCode = null;

    @Override
    public void parse(IQ iqa, String body, XmppListener handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset
        jid = null;
        // Both fields are cleared on each parse, so a missing jid or error element yields null
        // instead of the previous IQ's value.
        errorCode = null;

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
        if (tagName.equals("jid")) {
            jid = readText();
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
            listener.onOrganizationJoinAgreed(jid, errorCode);
        }
    }
}
