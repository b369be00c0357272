/*
 * Holds the state for sending flowers to a target. It stores a message id and an organization id,
 * the target's id, username and nick, a free count, a flower count, two prices kept as strings,
 * and the list of senders.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class PlazaSendFlowerInfo implements Serializable {
    private String msgId;
    private String orgId;
    /**
     * Starts as an empty list rather than null, and it has no setter. getSenders returns this same
     * list, so senders can be added through the returned reference.
     */
    private ArrayList senders = new ArrayList();
    private int freeCount;
    private String targetId;
    private String targetUsername;
    private String targetNick;
    /**
     * The prices and flowerCount are strings, so any arithmetic on them needs parsing first, and a
     * non-numeric value fails at that step.
     */
    private String primaryPrice;
    private String flowerCount;
    private String secondaryPrice;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public ArrayList getSenders() {
        return senders;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetUsername(String targetUsername) {
        this.targetUsername = targetUsername;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getPrimaryPrice() {
        return primaryPrice;
    }

    public void setPrimaryPrice(String primaryPrice) {
        this.primaryPrice = primaryPrice;
    }

    public String getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public String getSecondaryPrice() {
        return secondaryPrice;
    }

    public void setSecondaryPrice(String secondaryPrice) {
        this.secondaryPrice = secondaryPrice;
    }
}
