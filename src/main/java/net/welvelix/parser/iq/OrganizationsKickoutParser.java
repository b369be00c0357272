/*
 * Reports a kick-out from an organization through XmppListener.onOrganizationKickout, with a
 * member jid, an organization id and an error code. These come from different parts of the IQ: the
 * id from a set element, the jid from a result element and the code from the code attribute of an
 * error element. parse clears all three before startParse runs with this object as the callback,
 * and onEnd makes the callback through onComplete.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsKickoutParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsKickoutParser";

    private String jid = null;
    private String orgId = null;
    private String errorCode = null;

    @Override
    public void parse(IQ iqa, String body, XmppListener handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset
        jid = null;
        orgId = null;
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
        if (tagName.equals("id")) {
            orgId = readText();
        }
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
            // Any of the three values is null when its element was not in the IQ.
            listener.onOrganizationKickout(jid, orgId, errorCode);
        }
    }
}
