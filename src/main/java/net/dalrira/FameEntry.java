/*
 * One entry in a fame listing: a jid, nickname, avatar, description, int rank type, highlight flag
 * and int position. Accessors read and write the fields directly, with no checks or conversion.
 */
package net.dalrira;

import java.io.Serializable;

public class FameEntry implements Serializable {
    private String jid;
    private String desc;
    private int rankType;
    private String nick;
    private String avatar;
    private boolean highlighted;
    /**
     * Holds 0 until setPosition is called.
     */
    private int position;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getDesc() {
        return desc;
    }

    public int getRankType() {
        return rankType;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Defaults to false on a new instance.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
