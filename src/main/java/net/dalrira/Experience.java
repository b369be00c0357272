/*
 * Experience figures kept as strings: current, next and level, plus a gold level name. Several
 * getters read the same fields under other names: getExp and getCurrentExp both return current,
 * getNextExp returns next, and getFriendLevel returns level.
 */
package net.dalrira;

import java.io.Serializable;

public class Experience implements Serializable {
    private String current;
    private String next;
    private String level;
    private String goldLevelName;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGoldLevelName() {
        return goldLevelName;
    }

    public void setGoldLevelName(String goldLevelName) {
        this.goldLevelName = goldLevelName;
    }

    /**
     * Same value as getLevel, so setLevel changes what both return.
     */
    public String getFriendLevel() {
        return level;
    }

    public String getCurrentExp() {
        return current;
    }

    public String getNextExp() {
        return next;
    }

    public String getExp() {
        return current;
    }
}
