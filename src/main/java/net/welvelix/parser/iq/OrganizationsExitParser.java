/*
 * Calls XmppListener.onOrganizationExited, with no arguments, once an organization-exit IQ has
 * been parsed. parse stores the IQ type and listener and hands itself to startParse. Every element
 * callback is empty, so the content is never read, and the arrival of the IQ alone drives the
 * notification through onEnd and onComplete.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsExitParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsExitParser";

    @Override
    public void parse(IQ iqa, String body, XmppListener handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        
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
            // onErrorElement ignores error content, so an error reply reaches the listener in the
            // same way as a success, provided parsing reaches onEnd.
            listener.onOrganizationExited();
        }
    }
}
