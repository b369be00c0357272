/*
 * Builds the two protect relation lists from a reply and reports them in a GET_PROTECT_RELATION
 * event, together with the error code and text. Result elements are handled in document order. A
 * target or guard element switches isTarget, and each item that follows becomes a User added to
 * one of the relation's two lists. onEnd calls onComplete, which sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.ProtectRelation;
import net.dalrira.RelationData;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ProtectRelationIQParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = "ProtectRelationIQParser";
    private final String errorTag = "error";
    private String errorMessage;

    /** 守护关系列表*/
    private ProtectRelation relation;

    /** 目标键或者守护键*/
    private boolean isTarget;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        this.listener = listener;
        this.errorMessage = "";
        this.errorCode = 0;
        this.relation = null;
        this.isTarget = false;

        // A new RelationData is made on each parse, so a relation already sent in an earlier event
        // is not filled again.
        this.relation = new RelationData();
        this.startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals(errorTag)) {
            this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
            this.errorMessage = readText();
        }
    }

    @Override
    public void onSetElement(String tag) {

    }

    @Override
    public void onGetElement(String tag) {

    }

    @Override
    public void onResultElement(String tag) {
        if ("target".equals(tag)) {
            isTarget = true;
        } else if ("guard".equals(tag)) {
            isTarget = false;
        } else if ("item".equals(tag)) {
            User user = new User();

            // The username value is stored as the jid. No nick is read for relation users.
            user.setJid(getTagValue("username"));
            user.setSex(getTagValue("sex"));
            user.setAvatar(getTagValue("avatar"));

            // Items under target go to getProtectors and items under guard go to
            // getProtectedUsers. For example, target, item A, guard, item B puts A among the
            // protectors and B among the protected users.
            if (isTarget) {
                relation.getProtectors().add(user);
            } else {
                relation.getProtectedUsers().add(user);
            }
        }
    }

    @Override
    public void onText(String tag) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        this.onComplete();
    }

    @Override
    protected void onComplete() {
        if (listener != null) {
            ALXmppEvent e = new ALXmppEvent(ALXmppEventType.GET_PROTECT_RELATION);
            e.setCode(this.errorCode);
            e.setText(errorMessage);

            // The relation is sent even when an error code is set, in which case it may be empty.
            e.setData(relation);
            listener.onXmppEvent(e);
        }
    }
}
