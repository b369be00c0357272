/*
 * Holds a user's song profile: jid, nick, avatar, signature, org, rank, score, song and item
 * lists, and display fields. Some getters rename fields, such as getNickname for nick and getLevel
 * for rank.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class KgePersonalInfo implements Serializable {
    private String jid;
    private String nick;
    private String avatar;
    private String kgeSignature;
    private String orgId;
    private String orgName;
    private String rank;
    private String score;
    private boolean hasMore;
    /**
     * Null until setSongs is called, so getSongs can return null; the element type of the raw list
     * is unchecked.
     */
    private ArrayList songs;
    private ArrayList items;
    private String city;
    private String displayId;
    private String kgeCount;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setKgeSignature(String kgeSignature) {
        this.kgeSignature = kgeSignature;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList getSongs() {
        return songs;
    }

    public void setSongs(ArrayList songs) {
        this.songs = songs;
    }

    /**
     * Writes the same field as setKgeSignature, so whichever of the two runs last wins.
     */
    public void setKgeSig(String kgeSignature) {
        this.kgeSignature = kgeSignature;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public String getNickname() {
        return nick;
    }

    /**
     * Returns rank as set by setRank, a string that is not parsed.
     */
    public String getLevel() {
        return rank;
    }

    public String getCity() {
        return city;
    }

    public String getDisplayId() {
        return displayId;
    }

    public String getKgeCount() {
        return kgeCount;
    }

    /**
     * Reads the hasMore flag, which is false until setHasMore(true) is called.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
