/*
 * Handles the reply to relieving a deputy chairman by sending an XIE_REN_FU_ORG_BOSS event that
 * carries the error code and a member id. The code attribute of an error element and the text of
 * an id element in the set part are recorded. Both are reset to null in parse, so either stays
 * null when its element is absent. onEnd calls onComplete, which sends the event.
 */
package net.welvelix.parser.iq;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 *
 * 副会长解除Parser
 */
public class OrganizationsCochairmanRelieveParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private String errorCode = null;
    private String memberId = null;
    private final String parserName = "OrganizationsCochairmanRelieveParser";

    public OrganizationsCochairmanRelieveParser() {
    }

    @Override
    public void parse(IQ iq, String received, XmppEventListener2 listener) {
        super.parse(iq, received, listener);
        iqType = iq.getType();
        this.listener = listener;
        errorCode = null;
        memberId = null;
        startParse(iq, received, this);
    }

    public void onErrorElement(String s) {
        if (s.equals("error")) {
            // The code is kept as the raw attribute string; no numeric parsing is applied.
            errorCode = getTagValue("code");
        }
    }

    public void onSetElement(String s) {
        if (s.equals("id")) {
            // Taken from an id element reported through onSetElement, so it comes from the set
            // part of the reply, not the result part.
            memberId = readText();
        }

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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XIE_REN_FU_ORG_BOSS);
            event.setStringData(errorCode);// code
            // The member id rides in the extra string slot next to the code, and either may be
            // null.
            event.setExtraStringData(memberId);// memberId
            listener.onXmppEvent(event);
        }
    }
}
