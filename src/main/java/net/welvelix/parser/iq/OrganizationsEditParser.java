/*
 * Reports the outcome of an organization-edit IQ as an EDIT_ORG event for an XmppEventListener2.
 * No result content is read. The only value gathered is the code attribute of an error element,
 * which parse clears before startParse runs with this object as the callback. onEnd calls
 * onComplete, which sends the event.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsEditParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsEditParser";

    private String errorCode8 = null;

    @Override
    public void parse(IQ iqa, String body, XmppEventListener2 handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset

        errorCode8 = null;

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        // check for error code
        if (tagName.equals("error")) {
            errorCode8 = getTagValue("code");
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
            // The event's text holds the error code, so a null text means that no error element
            // was seen in this IQ.
            final ALXmppEvent event = new ALXmppEvent(ALXmppEventType.EDIT_ORG);
            // event body
            event.setText(errorCode8);
            listener.onXmppEvent(event);
        }
    }
}
