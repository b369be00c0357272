package net.dalrira;

import java.io.Serializable;

/**
 * Holds a user's avatar, nick and jid; only jid has a setter, so avatar and nick stay null unless
 * filled from outside this class.
 */
public class UserItem implements Serializable {
    private String avatar;
    private String nick;
    private String jid;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
