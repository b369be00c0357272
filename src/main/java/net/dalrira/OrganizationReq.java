/*
 * Carries five strings (jid, nick, avatar, sex and dateline), filled either by the five-argument
 * constructor or by setters after the empty one. Only jid, nick and avatar have getters.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationReq implements Serializable {
    private String jid;
    private String nick;
    private String avatar;
    private String sex;
    private String dateline;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public OrganizationReq() {
    }

    /**
     * The parameter order is jid, nick, avatar, dateline, sex, which differs from the field order.
     * All five are strings, so swapped arguments still compile.
     */
    public OrganizationReq(String jid, String nick, String avatar, String dateline, String sex) {
        this.jid = jid;
        this.nick = nick;
        this.avatar = avatar;
        this.dateline = dateline;
        this.sex = sex;
    }

    public String getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
