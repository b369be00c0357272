/*
 * Holds one user's ranking fields (jid, nick, avatar, score, rank, org and seven int levels), two
 * flags, hasMore and mineEmpty, and a raw items list; only jid can be read back through a getter.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class KgeRankInfo implements Serializable {
    /**
     * Both boolean flags here default to false.
     */
    private boolean hasMore;
    private String jid;
    private boolean mineEmpty;
    private String nick;
    private String avatar;
    private String score;
    /**
     * Unlike the int rank in KgeRankForDetailsInfo, rank here is a String and is stored as given.
     */
    private String rank;
    private String orgId;
    private String orgName;
    /**
     * Each of these seven int levels defaults to 0 when its setter is not called.
     */
    private int famousLevel;
    private int vauthed;
    private int vipLevel;
    private int meiliLevel;
    private int areaMeiliLevel;
    private int nvshenLevel;
    private int areaNvshenLevel;
    /**
     * Null until setItems is called; the setter keeps the caller's list by reference.
     */
    private ArrayList items;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMineEmpty(boolean mineEmpty) {
        this.mineEmpty = mineEmpty;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setFamousLevel(int famousLevel) {
        this.famousLevel = famousLevel;
    }

    public void setVauthed(int vauthed) {
        this.vauthed = vauthed;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setMeiliLevel(int meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public void setAreaMeiliLevel(int areaMeiliLevel) {
        this.areaMeiliLevel = areaMeiliLevel;
    }

    public void setNvshenLevel(int nvshenLevel) {
        this.nvshenLevel = nvshenLevel;
    }

    public void setAreaNvshenLevel(int areaNvshenLevel) {
        this.areaNvshenLevel = areaNvshenLevel;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
