/*
 * Serializable record of a user's nicknames, avatar, jid and name, each reached through its own
 * accessor.
 */
package net.dalrira;

import java.io.Serializable;

public class MarrySendGiftInfo implements Serializable {
    /**
     * getNickname reads this field while setNick writes the separate nick field, so a value set
     * through setNick is not returned by getNickname.
     */
    private String nickname;
    private String avatar;
    private String jid;
    private String nick;
    private String name;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setName(String name) {
        this.name = name;
    }
}
