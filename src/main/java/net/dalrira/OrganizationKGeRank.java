/*
 * Serializable ranking entry for one jid, holding nick, score, avatar, large avatar and rank.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationKGeRank implements Serializable {
    /**
     * Every field has a setter but none has a getter, so values can be written but not read back
     * through this class.
     */
    private String jid;
    private String nick;
    private String score;
    private String avatar;
    private int rank;
    private String largeAvatar;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }
}
