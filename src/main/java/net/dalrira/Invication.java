/*
 * Holds an invitation's wedStyle, content, privilege, date, place and canEnter flag, with content,
 * date, place and canEnter readable through getters.
 */
package net.dalrira;

import java.io.Serializable;

public class Invication implements Serializable {
    private int wedStyle;
    private String content;
    private String privilege;
    /**
     * Stored as the given string with no date parsing, so any format passes through unchanged.
     */
    private String date;
    private String place;
    /**
     * Defaults to false until setCanEnter(true) is called.
     */
    private boolean canEnter;

    public void setWedStyle(int wedStyle) {
        this.wedStyle = wedStyle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setCanEnter(boolean canEnter) {
        this.canEnter = canEnter;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getPlace() {
        return place;
    }

    public boolean isCanEnter() {
        return canEnter;
    }
}
