/*
 * Parses the server's answer to an organisation invitation response and reports it as an
 * XMPP_RSP_ORG_INVITE event. parse clears the error code, organisation id and answer before
 * startParse, and the result handler captures the orgid and answer texts. onEnd leads to
 * onComplete, which puts the code on the event, with the id as text and the answer as extra text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 回应组织邀请的返回解析信息
 */

public class RspOrgInviteParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private String orgId;
    private String answer;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        errorCode = 0;
        this.listener = listener;
        // Cleared on each call, so a reply without orgid or answer elements reports null rather
        // than the previous reply's values.
        orgId = null;
        answer = null;
        startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String s) {
        if(s.equals("error"))
        {
            errorCode=NumericUtils.parseIntOrDefault(getTagValue("code"),0);
        }
    }

    @Override
    public void onSetElement(String s) {

    }

    @Override
    public void onGetElement(String s) {

    }

    @Override
    public void onResultElement(String s) {
        if(s.equals("orgid")){
            orgId = readText();
        }else if(s.equals("answer")){
            answer = readText();
        }
    }

    @Override
    public void onText(String s) {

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
        if(listener != null){
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_RSP_ORG_INVITE);
            event.setCode(errorCode);
            event.setText(orgId);
            event.setExtraText(answer);
            listener.onXmppEvent(event);
        }
    }
}
