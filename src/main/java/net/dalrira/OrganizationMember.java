/*
 * Serializable profile of one organization member: identity and avatar, role, several kinds of
 * level, contribution, gold, a date and point totals. It can be built empty, with role, jid,
 * avatar and nick, or with those plus title, sex, weekGp, totalGp and dateline. The largest
 * constructor delegates to the four-argument one, so both set the base fields the same way. The
 * jid is read through getId and the nick through getName.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Date;

public class OrganizationMember implements Serializable {
    /**
     * lastLogin, shen and nvshenLevelText are public, have no accessors, and start null.
     */
    public String lastLogin;
    public String shen;
    public String nvshenLevelText;
    private String vipLevel;
    private String vauthed;
    private String hallOfFame;
    private int starLevel;
    private int famousLevel;
    private String jid;
    private String avatar;
    private String nick;
    private String sex;
    private String contribute;
    private int fameLevel;
    private int nvshenLevel;
    private int areaNvshenLevel;
    private int meiliLevel;
    private int areaMeiliLevel;
    private String desc;
    private String gold;
    /**
     * The Date passed to setDate is stored as the same object, so changing that Date afterwards
     * changes this member's date.
     */
    private Date date;
    private int role;
    /**
     * title, weekGp, totalGp and dateline are set only by the nine-argument constructor and have
     * no getters.
     */
    private String title;
    private String weekGp;
    private String totalGp;
    private String dateline;

    /**
     * Leaves every field at its default, so strings are null, ints are zero, and getRole returns
     * 0.
     */
    public OrganizationMember() {
    }

    public OrganizationMember(int role, String jid, String avatar, String nick) {
        this.role = role;
        this.jid = jid;
        this.avatar = avatar;
        this.nick = nick;
    }

    public OrganizationMember(int role, String jid, String avatar, String nick, String title, String sex, String weekGp,
            String totalGp, String dateline) {
        // Delegating means role, jid, avatar and nick are assigned in one place; the five extra
        // fields are set after that call returns.
        this(role, jid, avatar, nick);
        this.title = title;
        this.sex = sex;
        this.weekGp = weekGp;
        this.totalGp = totalGp;
        this.dateline = dateline;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVauthed(String vauthed) {
        this.vauthed = vauthed;
    }

    public void setHallOfFame(String hallOfFame) {
        this.hallOfFame = hallOfFame;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setFamousLevel(int famousLevel) {
        this.famousLevel = famousLevel;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setContribute(String contribute) {
        this.contribute = contribute;
    }

    public void setFameLevel(int fameLevel) {
        this.fameLevel = fameLevel;
    }

    public void setNvshenLevel(int nvshenLevel) {
        this.nvshenLevel = nvshenLevel;
    }

    public void setAreaNvshenLevel(int areaNvshenLevel) {
        this.areaNvshenLevel = areaNvshenLevel;
    }

    public void setMeiliLevel(int meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public void setAreaMeiliLevel(int areaMeiliLevel) {
        this.areaMeiliLevel = areaMeiliLevel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getId() {
        return jid;
    }

    public int getRole() {
        return role;
    }

    public String getName() {
        return nick;
    }

    public String getDesc() {
        return desc;
    }

    public String getGold() {
        return gold;
    }
}
