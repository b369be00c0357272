/*
 * Handles the reply to appointing a deputy chairman. It records only the code attribute of an
 * error element and reports it as a REN_MING_FU_ORG_BOSS event through XmppEventListener2 once
 * onEnd calls onComplete. A null string on the event therefore means no error element carried a
 * code.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 任命副会长的解析器
 */
public class OrganizationsCochairmanAppointParser extends BaseIQParser2 implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
    /**
     * Kept as the raw attribute string, not parsed to a number.
     */
    private String errorCode=null;
    private final String parserName = "OrganizationsCochairmanAppointParser";

    public OrganizationsCochairmanAppointParser() {
    }
    @Override
    public void parse(IQ iq, String received, XmppEventListener2 listener) {
        super.parse(iq, received, listener);
        iqType = iq.getType();
        this.listener = listener;
        // Reset to null on each parse so a reused instance does not report the previous reply's
        // code.
        errorCode=null;
        startParse(iq, received, this);
    }

    public void onErrorElement(String s) {
        if(s.equals("error"))
        {
            errorCode=getTagValue("code");
        }
    }

    public void onSetElement(String s) {
        
    }

    public void onGetElement(String s) {
        
    }

    public void onResultElement(String s) {
       
        
    }

    public void onText(String s) {

    }

    public void onStart() {

    }

    public void onEnd() {
        onComplete();
    }

    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REN_MING_FU_ORG_BOSS);
            // Carries the raw code string, or null when no error element was reported.
            event.setStringData(errorCode);//    code
            listener.onXmppEvent(event);
        }
    }

}
