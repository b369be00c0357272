/*
 * One recommended organization: id, name, logo, level, bzNick, description, and current and
 * maximum counts. Each count setter writes two fields at once, so getCurrentCount and getMaxCount
 * return whatever setCurNum and setMaxNum last stored.
 */
package net.dalrira;

import java.io.Serializable;

public class RecommendOrgInfo implements Serializable {
    private String id;
    private String name;
    private String curNum;
    private String maxNum;
    private String logo;
    private String bzNick;
    private int level;
    private String description;
    private String currentCount;
    private String maxCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes both curNum and currentCount; for example, setCurNum("12") makes getCurrentCount()
     * return "12". Without the second assignment, getCurrentCount would stay null.
     */
    public void setCurNum(String curNum) {
        this.curNum = curNum;
        this.currentCount = curNum;
    }

    /**
     * Mirrors setCurNum: maxNum and maxCount both receive the value that getMaxCount reads back.
     */
    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
        this.maxCount = maxNum;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBzNick(String bzNick) {
        this.bzNick = bzNick;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * No setter exists for description, so getDescription returns null on a new instance.
     */
    public String getDescription() {
        return description;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public String getMaxCount() {
        return maxCount;
    }
}
