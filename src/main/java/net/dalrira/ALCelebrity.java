/*
 * Serializable celebrity entry holding a jid, golden flag, glory, nick, avatar, description, fame
 * level, and untyped honors and timeline lists. It has only setters, so no method of this class
 * reads its values back.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ALCelebrity implements Serializable {
    private String jid;
    private boolean golden;
    private String glory;
    private String nick;
    private String avatar;
    private String desc;
    private int famousLevel;
    /**
     * setHonors and setTimeline store the caller's list objects themselves, so later changes to
     * those lists show here.
     */
    private ArrayList honors;
    private ArrayList timeline;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setGolden(boolean golden) {
        this.golden = golden;
    }

    public void setGlory(String glory) {
        this.glory = glory;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFamousLevel(int famousLevel) {
        this.famousLevel = famousLevel;
    }

    public void setHonors(ArrayList honors) {
        this.honors = honors;
    }

    public void setTimeline(ArrayList timeline) {
        this.timeline = timeline;
    }
}
