/*
 * Serializable list item for an organization. It is created with its id, logo, name, name color
 * and weekGp, and the level title, level and member numbers are added afterwards through setters.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationItem implements Serializable {
    private String id;
    private String logo;
    private String name;
    private String nameColor;
    private String weekGp;
    private String levelTitle;
    private int level;
    private String curNum;
    private String maxNum;

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCurNum(String curNum) {
        this.curNum = curNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * This is the only constructor, and it needs all five values. id, nameColor and weekGp have no
     * setters, so they stay as given here, and getId is the only getter in the class.
     */
    public OrganizationItem(String id, String logo, String name, String nameColor, String weekGp) {
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.nameColor = nameColor;
        this.weekGp = weekGp;
    }

    public String getId() {
        return id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
