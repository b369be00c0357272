/*
 * Serializable bundle of dialog inputs: a prop, a gift, a user, a style, text for timeout, sender,
 * item, points, money, activity name, contact and remain time, plus two flags, a result code and a
 * jid. Every field except result and remainTime has only a getter; those two have only setters.
 */
package net.dalrira;

import java.io.Serializable;

public class DialogParam implements Serializable {
    private Prop item;
    private String style;
    private Gifts gift;
    private boolean secondaryVisible;
    private User user;
    private String timeout;
    private String senderName;
    private String itemName;
    private String points;
    private String money;
    /**
     * activity is a flag, kept apart from the activityName text.
     */
    private boolean activity;
    private String activityName;
    private String contact;
    private int result;
    private String remainTime;
    private String jid;

    public Prop getItem() {
        return item;
    }

    public String getStyle() {
        return style;
    }

    public Gifts getGift() {
        return gift;
    }

    public boolean isSecondaryVisible() {
        return secondaryVisible;
    }

    public User getUser() {
        return user;
    }

    /**
     * Timeout is text, not a number.
     */
    public String getTimeout() {
        return timeout;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Points and money are also kept as text.
     */
    public String getPoints() {
        return points;
    }

    public String getMoney() {
        return money;
    }

    public boolean isActivity() {
        return activity;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getContact() {
        return contact;
    }

    /**
     * Result is an int code with no getter here.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getJid() {
        return jid;
    }
}
