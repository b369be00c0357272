/*
 * Collects the top users of several ranking boards from one reply into a list of maps, each
 * mapping a board type to its users, and sends that list in a GET_RANK_TOP3 event. An items
 * element opens a board by setting the flag that matches its maintype. Each following item is
 * added to the open board's list. When onText reports items, the board is closed and its map is
 * appended to groups. Six parallel sets of list, map, type and flag fields hold the boards, and
 * parse resets all of them before starting.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dalrira.RankingUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RankTop3Parser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";
    /**
     * Error code for the event. It is 0 unless an error element supplies one.
     */
    private int resultCode;

    private ArrayList fuhaoUsers;
    private ArrayList meiliUsers;
    private ArrayList nvshenUsers;
    private ArrayList xinrenUsers;
    private ArrayList fangjianUsers;
    private ArrayList shouhuUsers;

    private Map fuhaoMap;
    private Map meiliMap;
    private Map nvshenMap;
    private Map xinrenMap;
    private Map fangjianMap;
    private Map shouhuMap;

    /**
     * Board maps in the order their items sections close. This list is the event's data.
     */
    private List groups;

    /**
     * Each type string stays "" until its board opens, and can only take the matching maintype
     * value.
     */
    private String fuhaoType;
    private String meiliType;
    private String nvshenType;
    private String xinrenType;
    private String fangjianType;
    private String shouhuType;

    /**
     * Open flags. Each is set when an items element names its board and cleared when onText
     * reports the items tag.
     */
    boolean fuhaoOpen = false;
    boolean meiliOpen = false;
    boolean nvshenOpen = false;
    boolean xinrenOpen = false;
    boolean fangjianOpen = false;
    boolean shouhuOpen = false;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        this.fuhaoOpen = false;
        this.nvshenOpen = false;
        this.meiliOpen = false;
        this.xinrenOpen = false;
        this.fangjianOpen = false;
        this.shouhuOpen = false;
        this.resultCode = 0;
        fuhaoUsers = new ArrayList();
        meiliUsers = new ArrayList();
        nvshenUsers = new ArrayList();
        xinrenUsers = new ArrayList();
        fangjianUsers = new ArrayList();
        shouhuUsers = new ArrayList();
        fuhaoType = "";
        meiliType = "";
        nvshenType = "";
        xinrenType = "";
        fangjianType = "";
        shouhuType = "";
        groups = new ArrayList();
        fuhaoMap = new HashMap();
        meiliMap = new HashMap();
        nvshenMap = new HashMap();
        xinrenMap = new HashMap();
        fangjianMap = new HashMap();
        shouhuMap = new HashMap();
        this.listener = listener;
        this.startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals(errorTag)) {
            this.resultCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
        if ("item".equals(tag)) {

            // Only the first open flag, checked in the order fuhao, nvshen, meili, xinren,
            // fangjian, shouhu, receives the item. Items with no open board are dropped. Each
            // entry keeps only jid, nick, sex and avatar.
            if (fuhaoOpen) {
                RankingUser fuhaoUser = new RankingUser();
                fuhaoUser.setJid(getTagValue("jid"));
                fuhaoUser.setNick(getTagValue("nick"));
                fuhaoUser.setSex(getTagValue("sex"));
                fuhaoUser.setAvatar(getTagValue("avatar"));
                fuhaoUsers.add(fuhaoUser);
            } else if (nvshenOpen) {
                RankingUser fuhaoUser = new RankingUser();
                fuhaoUser.setJid(getTagValue("jid"));
                fuhaoUser.setNick(getTagValue("nick"));
                fuhaoUser.setSex(getTagValue("sex"));
                fuhaoUser.setAvatar(getTagValue("avatar"));
                nvshenUsers.add(fuhaoUser);
            } else if (meiliOpen) {
                RankingUser fuhaoUser = new RankingUser();
                fuhaoUser.setJid(getTagValue("jid"));
                fuhaoUser.setNick(getTagValue("nick"));
                fuhaoUser.setSex(getTagValue("sex"));
                fuhaoUser.setAvatar(getTagValue("avatar"));
                meiliUsers.add(fuhaoUser);
            } else if (xinrenOpen) {
                RankingUser fuhaoUser = new RankingUser();
                fuhaoUser.setJid(getTagValue("jid"));
                fuhaoUser.setNick(getTagValue("nick"));
                fuhaoUser.setSex(getTagValue("sex"));
                fuhaoUser.setAvatar(getTagValue("avatar"));
                xinrenUsers.add(fuhaoUser);
            } else if (fangjianOpen) {
                RankingUser fuhaoUser = new RankingUser();
                fuhaoUser.setJid(getTagValue("jid"));
                fuhaoUser.setNick(getTagValue("nick"));
                fuhaoUser.setSex(getTagValue("sex"));
                fuhaoUser.setAvatar(getTagValue("avatar"));
                fangjianUsers.add(fuhaoUser);
            } else if (shouhuOpen) {
                RankingUser fuhaoUser = new RankingUser();
                fuhaoUser.setJid(getTagValue("jid"));
                fuhaoUser.setNick(getTagValue("nick"));
                fuhaoUser.setSex(getTagValue("sex"));
                fuhaoUser.setAvatar(getTagValue("avatar"));
                shouhuUsers.add(fuhaoUser);
            }

        } else if ("items".equals(tag)) {

            // An unknown or missing maintype opens nothing. Its items are then dropped, and its
            // closing onText adds no map.
            String t = getTagValue("maintype");
            if ("fuhao".equals(t)) {
                fuhaoType = t;
                fuhaoOpen = true;
            } else if ("nvshen".equals(t)) {
                nvshenType = t;
                nvshenOpen = true;
            } else if ("meili".equals(t)) {
                meiliType = t;
                meiliOpen = true;
            } else if ("xinren".equals(t)) {
                xinrenType = t;
                xinrenOpen = true;
            } else if ("fangjian".equals(t)) {
                fangjianType = t;
                fangjianOpen = true;
            } else if ("shouhu".equals(t)) {
                shouhuType = t;
                shouhuOpen = true;
            }
        }
    }

    @Override
    public void onText(String tag) {
        // Closes the first open board, checked in the same order. For example, a fuhao items
        // section followed by its onText puts the fuhao list under "fuhao" in fuhaoMap and appends
        // that map to groups.
        if ("items".equals(tag)) {
            if (fuhaoOpen) {
                fuhaoOpen = false;
                // The map and list are reused within a parse. A second fuhao section adds to the
                // same list, and the same map is appended to groups a second time.
                fuhaoMap.put(fuhaoType, fuhaoUsers);
                groups.add(fuhaoMap);
            } else if (nvshenOpen) {
                nvshenOpen = false;
                nvshenMap.put(nvshenType, nvshenUsers);
                groups.add(nvshenMap);
            } else if (meiliOpen) {
                meiliOpen = false;
                meiliMap.put(meiliType, meiliUsers);
                groups.add(meiliMap);
            } else if (xinrenOpen) {
                xinrenOpen = false;
                xinrenMap.put(xinrenType, xinrenUsers);
                groups.add(xinrenMap);
            } else if (fangjianOpen) {
                fangjianOpen = false;
                fangjianMap.put(fangjianType, fangjianUsers);
                groups.add(fangjianMap);
            } else if (shouhuOpen) {
                shouhuOpen = false;
                shouhuMap.put(shouhuType, shouhuUsers);
                groups.add(shouhuMap);
            }
        }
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
        super.onComplete();
        if (listener != null) {
            ALXmppEvent e = new ALXmppEvent(ALXmppEventType.GET_RANK_TOP3);
            e.setCode(resultCode);
            // Boards that never closed are missing from groups, even if their lists hold users.
            e.setData(groups);
            listener.onXmppEvent(e);
        }
    }
}
