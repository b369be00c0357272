package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a marryId, two counts, a user's jid, nick and avatar, a date text, a timeId, a style and
 * two untyped lists. Several getters read fields under other names, so pair each getter with the
 * setter that feeds it before changing either.
 */
public class WeddingCer implements Serializable {
    private String marryId;
    private int left;
    private int sent;
    private String jid;
    private String nick;
    private String avatar;
    private String date;
    private int timeId;
    private int style;
    /**
     * Raw ArrayLists: element types are not checked here, so readers must cast what they take out.
     */
    private ArrayList times;
    private ArrayList sections;

    public String getMarryId() {
        return marryId;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTimeId() {
        return timeId;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public ArrayList getTimes() {
        return sections;
    }

    public void setTimes(ArrayList times) {
        this.times = times;
    }

    public void setSections(ArrayList sections) {
        this.sections = sections;
    }

    public ArrayList getBookedDays() {
        return times;
    }

    /**
     * Returns avatar, the value given to setAvatar.
     */
    public String getImageUrl() {
        return avatar;
    }

    /**
     * Returns left, the value given to setLeft.
     */
    public int getMaxCount() {
        return left;
    }

    /**
     * Returns nick, the value given to setNick.
     */
    public String getName() {
        return nick;
    }

    /**
     * Returns sent, the value given to setSent.
     */
    public int getSelectedCount() {
        return sent;
    }

    /**
     * Returns style, the value given to setStyle; 0 until set.
     */
    public int getType() {
        return style;
    }
}
