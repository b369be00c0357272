/*
 * Reads an organization id from a dissolve IQ and reports it through
 * XmppListener.onOrganizationDissolved. parse records the IQ type and listener, clears orgId and
 * passes itself to startParse as the callback. Only set elements are read, and onEnd leads to
 * onComplete, which makes the callback.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsDissolveParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsDissolveParser";

    private String orgId = null;//组织编号

    @Override
    public void parse(IQ iqa, String body, XmppListener handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset
        orgId = null;

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        
    }

    @Override
    public void onSetElement(String tagName) {
        if (tagName.equals("id")) {
            // Only an id inside a set element is taken; if none appears, the listener receives
            // null.
            orgId = readText();
        }
    }

    @Override
    public void onGetElement(String tagName) {
        
    }

    @Override
    public void onResultElement(String tagName) {
        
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
            listener.onOrganizationDissolved(orgId);
        }
    }
}
