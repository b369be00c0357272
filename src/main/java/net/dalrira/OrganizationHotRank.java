/*
 * Serializable ranking entry for an organization, holding id, logo and large logo, name and its
 * color, flowers, level, current and maximum member numbers, rank and topVoice. Every field has a
 * setter, while only id, name and logo can be read back.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationHotRank implements Serializable {
    private int id;
    private String logo;
    private String name;
    private String nameColor;
    private int flowers;
    private int level;
    private int curNum;
    private int maxNum;
    private int rank;
    private String largeLogo;
    /**
     * topVoice and flowers are ints, so values that come as text must be parsed before the setters
     * are called.
     */
    private int topVoice;

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLargeLogo(String largeLogo) {
        this.largeLogo = largeLogo;
    }

    public void setTopVoice(int topVoice) {
        this.topVoice = topVoice;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
