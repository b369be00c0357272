/*
 * Parses a list of users with their stone relation data, plus the intimacy rank a stone requires,
 * and returns both with the error code through onStoneUserListResult. parse resets state and
 * creates an empty user list and a Stone. Each item result element adds one User to the list, and
 * a require element sets the required rank on the Stone. onEnd leads to onComplete for delivery.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Stone;
import net.dalrira.User;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 解析用户列表及所需的亲密度信息。
 */
public class StoneUserListParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = "StoneUserListParse";
    private final String errorKey = "error";
    private int errorCode;
    private ArrayList users;
    private Stone stone;

    @Override
    public void parse(IQ stanza, String str,XmppListener listener) {
        this.listener=listener;
        this.errorCode = 0;
        this.users = null;
        this.stone = null;

        this.stone = new Stone();
        // Both are rebuilt on each call, so users from an earlier reply are not mixed in; with no
        // item elements the listener gets an empty list, not null.
        this.users = new ArrayList();

        startParse(stanza, str, this);
    }

    @Override
    public void onErrorElement(String name) {
        if(name.equals(errorKey))
        {
            this.errorCode= NumericUtils.parseIntOrDefault(getTagValue("code"),0);
        }
    }

    @Override
    public void onSetElement(String name) {

    }

    @Override
    public void onGetElement(String name) {

    }

    @Override
    public void onResultElement(String name) {

        // One User per item element, in arrival order; a repeated jid is added again rather than
        // merged.
        if(name.equals("item"))
        {
            User user=new User();
            String jid=getTagValue("jid");
            user.setJid(jid);
            String nick=getTagValue("nick");
            user.setNick(nick);
            String avatar=getTagValue("avatar");
            user.setAvatar(avatar);
            String stoneid=getTagValue("stoneid");
            user.getRelation().setStoneId(stoneid);
            // Numeric attributes fall back to 0 when missing or not numbers, so stonelevel, status
            // and qinmirank are 0 for an item that omits them.
            int stonelevel=NumericUtils.parseIntOrDefault(getTagValue("stonelevel"),0);
            user.getRelation().setStoneLevel(stonelevel);
            int status= NumericUtils.parseIntOrDefault(getTagValue("status"),0);
            user.getRelation().setStoneStatus(status);
            int qinmirank=NumericUtils.parseIntOrDefault(getTagValue("qinmirank"),0);
            user.getRelation().setIntimacyRank(qinmirank);
            String marryid=getTagValue("marryid");
            user.getRelation().setMarryId(marryid);

            users.add(user);
        }
        else if(name.equals("require"))
        {

            // Here qinmirank is the rank the stone needs, unlike the per-user rank read from item
            // elements.
            int require = NumericUtils.parseIntOrDefault(getTagValue("qinmirank"), 0);
            stone.setRequiredIntimacyRank(require);
        }

    }

    @Override
    public void onText(String name) {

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
            listener.onStoneUserListResult(errorCode, users, stone);
        }
    }
}
