/*
 * Reads a list of organization join requests from a result IQ and reports it as one REQUEST_ORG
 * event to an XmppEventListener2. Each item element yields an OrganizationReq built from its
 * attributes, and a more element sets the boolean sent with the list. parse resets the list and
 * the flag before startParse, and onEnd leads to onComplete, which puts both into the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.OrganizationReq;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsReqlistParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private ArrayList reqs;

    private boolean more = false;

    private final String tag = "OrganizationsReqlistParser";

    @Override
    public void parse(IQ iq, String xml, XmppEventListener2 mListener) {
        super.parse(iq, xml, mListener);
        this.iqType = iq.getType();
        this.listener = mListener;
        more = false;
        reqs = new ArrayList<OrganizationReq>();
        startParse(iq, xml, this);
    }

    @Override
    public void onErrorElement(String name) {

    }

    @Override
    public void onSetElement(String element) {

    }

    @Override
    public void onGetElement(String element) {

    }

    @Override
    public void onResultElement(String value) {
        if (value.equals("item")) {
            String jid = this.getTagValue("jid");
            String nick = this.getTagValue("nick");
            String sex = this.getTagValue("sex");
            String avatar = this.getTagValue("avatar");
            String dateline = this.getTagValue("dateline");
            // The constructor takes avatar before dateline and sex last, which differs from the
            // order in which the attributes are read.
            OrganizationReq req = new OrganizationReq(jid, nick, avatar, dateline, sex);
            if (reqs != null) {
                reqs.add(req);
            }
        } else if (value.equals("more")) {
            // Only the text "true", in any letter case, sets more. "false", "1", empty text or a
            // missing element leave it false, and nothing sets it back to false within one parse.
            String moreStr = this.readText();
            if (!StringUtil.isEmpty(moreStr)) {
                if (moreStr.equalsIgnoreCase("true")) {
                    more = true;
                }
            }
        }
    }

    @Override
    public void onText(String value) {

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
        if (listener != null) {
            // The list goes in through setList and the more flag through setFlag, even when the
            // list is empty.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REQUEST_ORG);
            event.setList(reqs);
            event.setFlag(more);
            listener.onXmppEvent(event);
        }
    }
}
