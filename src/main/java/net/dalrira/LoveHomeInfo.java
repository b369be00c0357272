/*
 * Holds a couple's home data: the jid, nick and avatar of both husband and wife, a days count, a
 * dynamics count, a hasMore flag and a raw list of dynamics. The getters present it as two sides,
 * with left reading the husband fields and right reading the wife fields.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class LoveHomeInfo implements Serializable {
    private String husbandJid;
    private String husbandNick;
    private String husbandAvatar;
    private String wifeJid;
    private String wifeNick;
    private String wifeAvatar;
    private String days;
    private String dynamicCount;
    private boolean hasMore;
    /**
     * Null until setDynamics is called, so getItems can return null.
     */
    private ArrayList dynamics;

    public void setHusbandJid(String husbandJid) {
        this.husbandJid = husbandJid;
    }

    public void setHusbandNick(String husbandNick) {
        this.husbandNick = husbandNick;
    }

    public void setHusbandAvatar(String husbandAvatar) {
        this.husbandAvatar = husbandAvatar;
    }

    public void setWifeJid(String wifeJid) {
        this.wifeJid = wifeJid;
    }

    public void setWifeNick(String wifeNick) {
        this.wifeNick = wifeNick;
    }

    public void setWifeAvatar(String wifeAvatar) {
        this.wifeAvatar = wifeAvatar;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setDynamics(ArrayList dynamics) {
        this.dynamics = dynamics;
    }

    public ArrayList getItems() {
        return dynamics;
    }

    public String getLeftName() {
        return husbandNick;
    }

    public String getRightName() {
        return wifeNick;
    }

    public String getLeftAvatar() {
        return husbandAvatar;
    }

    public String getRightAvatar() {
        return wifeAvatar;
    }

    /**
     * Returns days, while getRightInfo returns dynamicCount; both are strings returned as set,
     * without parsing.
     */
    public String getLeftInfo() {
        return days;
    }

    public String getRightInfo() {
        return dynamicCount;
    }

    /**
     * False until setHasMore(true) is called.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
