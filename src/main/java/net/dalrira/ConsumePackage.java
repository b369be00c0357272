/*
 * Serializable package record of id, count, name, product id, amount, days, label, icon URL,
 * title, time and content, plus the owner's jid and nick. Only jid, nick and title have setters;
 * the rest are read-only here, and every value but the int id is text.
 */
package net.dalrira;

import java.io.Serializable;

public class ConsumePackage implements Serializable {
    private int id;
    private String count;
    private String name;
    private String jid;
    private String nick;
    private String productId;
    private String amount;
    private String days;
    private String label;
    private String iconUrl;
    private String title;
    private String time;
    private String content;

    /**
     * The id is an int and reads as 0 when never set.
     */
    public int getId() {
        return id;
    }

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Amount and days stay as text; any arithmetic on them needs them parsed first.
     */
    public String getAmount() {
        return amount;
    }

    public String getDays() {
        return days;
    }

    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
