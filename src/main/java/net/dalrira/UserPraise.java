package net.dalrira;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one entry: its content, hallOfFame and text strings, a vip value, two nickname fields, a
 * name style, an avatar URL, a user id and three separate forms of time. Only content, hallOfFame,
 * text and dateline have setters; the other fields stay null unless filled from outside this
 * class.
 */
public class UserPraise implements Serializable {
    /**
     * dateline, date and time are independent: setDateline changes only the long, and nothing here
     * derives date or time from it.
     */
    private long dateline;
    private String content;
    private String hallOfFame;
    private String text;
    private String vip;
    /**
     * nick and nickname are separate fields with separate getters; neither falls back to the other
     * when null.
     */
    private String nick;
    private String time;
    private String nickname;
    private String nameStyle;
    private String avatarUrl;
    private String userId;
    private Date date;

    public String getContent() {
        return content;
    }

    public String getHallOfFame() {
        return hallOfFame;
    }

    public String getText() {
        return text;
    }

    public long getDateline() {
        return dateline;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHallOfFame(String hallOfFame) {
        this.hallOfFame = hallOfFame;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVip() {
        return vip;
    }

    public String getNick() {
        return nick;
    }

    public String getTime() {
        return time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNameStyle() {
        return nameStyle;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public Date getDate() {
        return date;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
}
