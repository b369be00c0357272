/*
 * Serializable result that holds one organization's own ranking header (id, logo, name, name
 * color, rank, title and weekGp), five ranking lists and a hasMore flag. All of these are filled
 * through setters. Only the flower, active and glory lists have getters, so headlines, kgeRanks,
 * hasMore and the header fields cannot be read back here.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationAllRank implements Serializable {
    private int id;
    private String logo;
    private String name;
    private String nameColor;
    private int rank;
    private String title;
    private int weekGp;
    private boolean hasMore;
    /**
     * The lists are raw ArrayLists, kept by reference exactly as passed in. The getters return
     * those same lists, or null while a list is unset.
     */
    private ArrayList headlines;
    private ArrayList gloryRanks;
    private ArrayList flowerRanks;
    private ArrayList activeRanks;
    private ArrayList kgeRanks;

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

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeekGp(int weekGp) {
        this.weekGp = weekGp;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHeadlines(ArrayList headlines) {
        this.headlines = headlines;
    }

    public void setGloryRanks(ArrayList gloryRanks) {
        this.gloryRanks = gloryRanks;
    }

    public void setFlowerRanks(ArrayList flowerRanks) {
        this.flowerRanks = flowerRanks;
    }

    public void setActiveRanks(ArrayList activeRanks) {
        this.activeRanks = activeRanks;
    }

    public void setKgeRanks(ArrayList kgeRanks) {
        this.kgeRanks = kgeRanks;
    }

    public ArrayList getFlowerRanks() {
        return flowerRanks;
    }

    public ArrayList getActiveRanks() {
        return activeRanks;
    }

    public ArrayList getGloryRanks() {
        return gloryRanks;
    }
}
