/*
 * Turns an organization member list IQ into an ORG_MEMBER_LSIT event that holds a page of members,
 * a more flag and a separate entry taken from a selfitem element. parse creates a new list and
 * clears the flag and the self entry before startParse drives onResultElement. Each item element
 * becomes one OrganizationMember built wholly from its attributes, and a selfitem element builds
 * selfMember the same way. A more element with the text true sets the flag, and onEnd leads to
 * onComplete, which sends all three.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.OrganizationMember;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsMembersListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String tag = "OrganizationsGetAllParser";

    /**
     * Stays false unless the text of a more element equals true, ignoring case.
     */
    private boolean hasMore = false;

    private ArrayList members;
    /**
     * Null when the IQ has no selfitem element; a second selfitem replaces the first.
     */
    private OrganizationMember selfMember;

    @Override
    public void parse(IQ iqa, String body, XmppEventListener2 handler) {
        super.parse(iqa, body, handler);
        iqType = iqa.getType();
        this.listener = handler;

        // reset
        members = new ArrayList();
        hasMore = false;

        selfMember = null;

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

        if (tagName.equals("item")) {
            final String levelS = getTagValue("level");
            final String title = getTagValue("title");
            final String jid = getTagValue("jid");
            final String sex = getTagValue("sex");
            final String avatar = getTagValue("avatar");
            final String weekgp = getTagValue("weekgp");
            final String totalgp = getTagValue("totalgp");
            final String dateline = getTagValue("dateline");
            final String nickname = getTagValue("nick");

            final String vipLevel = getTagValue("viplevel");
            final String vauthed = getTagValue("vauthed");
            final String hallofFame = getTagValue("halloffame");

            final String starLevel = getTagValue("starlevel");

            // famouslevel and lastlogin are read for list items but not for selfitem, so the self
            // entry leaves those unset.
            final String famousLevel = getTagValue("famouslevel");
            final String lastlogin = getTagValue("lastlogin");
            final String shenzhou = getTagValue("shen");

            // The level attribute must be a decimal int, for example 3 gives 3, because
            // Integer.parseInt throws NumberFormatException on missing or non-numeric text. The
            // star and famous levels instead go through NumericUtils.parseInt with 0 as its second
            // argument.
            final OrganizationMember member = new OrganizationMember(Integer.parseInt(levelS), jid, avatar, nickname, title, sex, weekgp, totalgp, dateline);
            member.setVipLevel(vipLevel);
            member.setVauthed(vauthed);
            member.setHallOfFame(hallofFame);

            int level = NumericUtils.parseInt(starLevel, 0);
            member.setStarLevel(level);

            int lvsq = NumericUtils.parseInt(famousLevel, 0);
            member.setFamousLevel(lvsq);
            member.lastLogin = lastlogin;
            member.shen = shenzhou;
            // members is created in parse, so every item is appended, in document order.
            if (members != null) {
                members.add(member);
            }
        } else if (tagName.equals("more")) {
            final String more = readText();
            if (!StringUtil.isEmpty(more)) {
                if (more.equalsIgnoreCase("true")) {
                    hasMore = true;
                }
            }

        } else if (tagName.equals("selfitem")) {
            final String levelS = getTagValue("level");
            final String title = getTagValue("title");
            final String jid = getTagValue("jid");
            final String sex = getTagValue("sex");
            final String avatar = getTagValue("avatar");
            final String weekgp = getTagValue("weekgp");
            final String totalgp = getTagValue("totalgp");
            final String dateline = getTagValue("dateline");
            final String nickname = getTagValue("nick");

            final String vipLevel = getTagValue("viplevel");
            final String vauthed = getTagValue("vauthed");
            final String hallofFame = getTagValue("halloffame");

            final String starLevel = getTagValue("starlevel");
            final String shenzhou = getTagValue("shen");

            // Built with the same constructor as a list item, so the same decimal rule on level
            // applies.
            selfMember = new OrganizationMember(Integer.parseInt(levelS), jid, avatar, nickname, title, sex, weekgp, totalgp, dateline);
            selfMember.setVipLevel(vipLevel);
            selfMember.setVauthed(vauthed);
            selfMember.setHallOfFame(hallofFame);

            int level = NumericUtils.parseInt(starLevel, 0);
            selfMember.setStarLevel(level);

            selfMember.shen = shenzhou;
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
            final ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORG_MEMBER_LSIT);
            // event body
            event.setList(members);
            event.setHasMore(hasMore);

            // The self entry is sent apart from the list and is not added to members.
            event.setMember(selfMember);
            listener.onXmppEvent(event);
        }
    }
}
