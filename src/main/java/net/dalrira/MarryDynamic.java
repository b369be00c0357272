/*
 * Serializable record of a summary text, its date, its sender and an avatar, with getters that use
 * other names for two of them.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Date;

public class MarryDynamic implements Serializable {
    /**
     * Read back through getContent.
     */
    private String summary;
    /**
     * Read back through getTime.
     */
    private Date date;
    private String sendBy;
    private String avatar;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return summary;
    }

    public Date getTime() {
        return date;
    }
}
