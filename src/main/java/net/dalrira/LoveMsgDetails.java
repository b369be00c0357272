/*
 * Holds one love message's sender, text, picture, time and avatar as a serializable value. Two
 * getters read fields under other names, so each setter names the field that a differently named
 * getter returns.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Date;

public class LoveMsgDetails implements Serializable {
    private String sender;
    /**
     * Read back through getTitle, the only getter for this text.
     */
    private String text;
    /**
     * Read back through getSecondAvatar, not through a getter of its own name.
     */
    private String pic;
    private Date time;
    private String avatar;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSecondAvatar() {
        return pic;
    }

    public String getTitle() {
        return text;
    }
}
