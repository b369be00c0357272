/*
 * Reads one pending join request and the total request count from the set elements of an IQ, and
 * passes both to XmppListener.onOrganizationJoinRequest. parse creates a new OrganizationReq and
 * zeroes the count before startParse runs with this object as the callback. The jid, nick, avatar,
 * sex and dateline texts go straight into the request as strings, while reqcnt is parsed into an
 * int.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.OrganizationReq;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsJionRequestParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsJionRequestParser";

    private OrganizationReq request;

    /**
     * Stays 0 when reqcnt is missing or its text is empty.
     */
    private int reqCount = 0;

    @Override
    public void parse(IQ iqa, String body, XmppListener handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset
        request = new OrganizationReq();

        reqCount = 0;

        //start parse
        startParse(iqa, body, this);
    }

    // handle error
    @Override
    public void onErrorElement(String tagName) {
        
    }

    @Override
    public void onSetElement(String tagName) {
        if (tagName.equals("jid")) {
            final String jid = readText();
            if (request != null) {
                request.setJid(jid);
            }
        } else if (tagName.equals("nick")) {
            final String nick = readText();
            if (request != null) {
                request.setNick(nick);
            }
        } else if (tagName.equals("avatar")) {
            final String avatar = readText();
            if (request != null) {
                request.setAvatar(avatar);
            }
        } else if (tagName.equals("sex")) {
            final String sex = readText();
            if (request != null) {
                request.setSex(sex);
            }
        } else if (tagName.equals("dateline")) {
            final String dateline = readText();
            if (request != null) {
                request.setDateline(dateline);
            }
        } else if (tagName.equals("reqcnt")) {
            final String count = readText();
            if (!StringUtil.isEmpty(count)) {
                // The text must be a decimal int; for example, 12 gives 12, and any other text
                // makes Integer.parseInt throw NumberFormatException.
                reqCount = Integer.parseInt(count);
            }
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
            // request comes from parse, which creates it anew each time; fields whose element did
            // not appear are left unset.
            listener.onOrganizationJoinRequest(request, reqCount);
        }
    }
}
