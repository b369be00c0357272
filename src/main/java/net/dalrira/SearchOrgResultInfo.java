/*
 * One organization from a search result: id, logos, name and its color, weekGp, level and its
 * title, and current and maximum numbers. All are written through setters, and no getter exists,
 * so the class's own methods never read these values back.
 */
package net.dalrira;

import java.io.Serializable;

public class SearchOrgResultInfo implements Serializable {
    private String id;
    private String logo;
    private String largeLogo;
    private String name;
    private String nameColor;
    private String weekGp;
    private int level;
    private String levelTitle;
    private String curNum;
    private String maxNum;

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLargeLogo(String largeLogo) {
        this.largeLogo = largeLogo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public void setWeekGp(String weekGp) {
        this.weekGp = weekGp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    /**
     * Writes only curNum; unlike RecommendOrgInfo, there is no second count field to keep in step.
     */
    public void setCurNum(String curNum) {
        this.curNum = curNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }
}
