/*
 * Turns an organization-create IQ into a CREATE_ORG event for an XmppEventListener2. parse stores
 * the IQ type and listener, clears the three fields and then hands itself to startParse as the
 * callback. Result elements supply the id and name, and an error element supplies the error code.
 * onEnd calls onComplete, which packs all three values into one event.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsCreateParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsCreateParser";

    private String orgId = null;//组织编号
    private String orgName = null;//组织名称

    private String errorCode12 = null;

    @Override
    public void parse(IQ iqa, String body, XmppEventListener2 handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset
        orgId = null;
        // Every parse clears all three fields, so a value missing from this IQ reaches the event
        // as null rather than as the previous IQ's value.
        orgName = null;

        errorCode12 = null;

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        // check for error code
        if (tagName.equals("error")) {
            // Only the code attribute of an error element is kept; when no error element appears,
            // this stays null.
            errorCode12 = getTagValue("code");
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

        if (tagName.equals("id")) {
            orgId = readText();
        } else if (tagName.equals("name")) {
            orgName = readText();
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
            final ALXmppEvent event = new ALXmppEvent(ALXmppEventType.CREATE_ORG);
            // event body
            event.setText(orgId);
            event.setSecondText(orgName);
            // The id, name and error code travel in text, second text and third text, in that
            // order, and any of them not found in the IQ is null.
            event.setThirdText(errorCode12);
            listener.onXmppEvent(event);
        }
    }
}
