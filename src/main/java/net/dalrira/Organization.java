/*
 * Serializable bean for one organization's profile: identity, logos and banner, rank and points,
 * experience and level, member counts, lists of members, honors and visitants, and open and
 * speaking settings. Values arrive through individual setters and come back through getters. Two
 * getters derive a value: isJoined combines a flag with myOrg, and getRankNumber turns the rank
 * text into an int. Some facts sit in separate fields that are not kept in step, such as id and
 * orgId, curMembers and curNum, or maxMembers and maxNum, so setting one leaves the other
 * unchanged.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Organization implements Serializable {
    /**
     * No setter writes joined; isJoined reads it together with myOrg.
     */
    private boolean joined;
    /**
     * directJoin and desc are public and have no setters. desc is read through getDescription,
     * while directJoin has no accessor.
     */
    public String directJoin;
    public String desc;
    private String id;
    private String logo;
    /**
     * nameColor, weekGp, dateline, totalGp, openSpeak, bannerFileId and bannerUrl are only written
     * here; no getter reads them.
     */
    private String nameColor;
    private String name;
    private String rank;
    private String title;
    private String weekGp;
    /**
     * The three lists are raw ArrayLists, stored and returned as the same references. A change to
     * a list that was passed in or returned therefore shows in this object too.
     */
    private ArrayList members;
    private ArrayList honors;
    private ArrayList visitants;
    private String dateline;
    private String totalGp;
    /**
     * curExp and nextExp are strings, so a progress fraction needs both parsed first; for example
     * "30" and "120" give 0.25.
     */
    private String curExp;
    private String nextExp;
    /**
     * level is kept as text, and the int overload of setLevel converts to it, so getLevel returns
     * a string whichever overload was used.
     */
    private String level;
    private String levelTitle;
    /**
     * levelValue is a separate int; neither setLevel overload updates it.
     */
    private int levelValue;
    private int maxMembers;
    private int curMembers;
    /**
     * A positive myOrg makes isJoined return true; zero or a negative value does not.
     */
    private int myOrg;
    private String signed;
    private String signature;
    private String largeLogo;
    private String open;
    private String openSpeak;
    private String openPlaza;
    private String background;
    private String fundGold;
    private String bannerFileId;
    private String bannerUrl;
    private String orgId;
    private int curNum;
    private int maxNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeekGp(String weekGp) {
        this.weekGp = weekGp;
    }

    public void setMembers(ArrayList members) {
        this.members = members;
    }

    public void setHonors(ArrayList honors) {
        this.honors = honors;
    }

    public void setVisitants(ArrayList visitants) {
        this.visitants = visitants;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setTotalGp(String totalGp) {
        this.totalGp = totalGp;
    }

    public void setCurExp(String curExp) {
        this.curExp = curExp;
    }

    public void setNextExp(String nextExp) {
        this.nextExp = nextExp;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public void setCurMembers(int curMembers) {
        this.curMembers = curMembers;
    }

    public void setMyOrg(int myOrg) {
        this.myOrg = myOrg;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setLargeLogo(String largeLogo) {
        this.largeLogo = largeLogo;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setOpenSpeak(String openSpeak) {
        this.openSpeak = openSpeak;
    }

    public void setOpenPlaza(String openPlaza) {
        this.openPlaza = openPlaza;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setFundGold(String fundGold) {
        this.fundGold = fundGold;
    }

    public void setBannerFileId(String bannerFileId) {
        this.bannerFileId = bannerFileId;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getDescription() {
        return desc;
    }

    /** Whether the signed-in user holds a role (1 chairman, 2 co-chairman, 3 member) in it. */
    public boolean isJoined() {
        // For example, myOrg 2 gives true, while myOrg 0 or -1 gives true only if joined is set.
        return joined || myOrg > 0;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel(int level) {
        // For example, 5 is stored as "5", the same result as calling setLevel("5").
        this.level = String.valueOf(level);
    }

    public String getLogo() {
        return logo;
    }

    public String getLargeLogo() {
        return largeLogo;
    }

    public String getSignature() {
        return signature;
    }

    public String getSigned() {
        return signed;
    }

    public int getMyOrg() {
        return myOrg;
    }

    public String getFundGold() {
        return fundGold;
    }

    public String getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public String getRank() {
        return rank;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public String getCurExp() {
        return curExp;
    }

    public String getNextExp() {
        return nextExp;
    }

    public int getCurMembers() {
        return curMembers;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public ArrayList getMembers() {
        return members;
    }

    public ArrayList getHonors() {
        return honors;
    }

    public ArrayList getVisitants() {
        return visitants;
    }

    public String getOpen() {
        return open;
    }

    public String getOpenPlaza() {
        return openPlaza;
    }

    public String getOrgId() {
        return orgId;
    }

    /** The rank as a number, 0 when the organization has none. */
    public int getRankNumber() {
        // Integer.parseInt does not trim and throws NumberFormatException on null. A null, blank,
        // padded (" 3"), non-numeric or out-of-range rank therefore gives 0, which cannot be told
        // apart from a real "0". "12" gives 12 and "-3" gives -3.
        try {
            return Integer.parseInt(rank);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getCurNum() {
        return curNum;
    }

    public int getMaxNum() {
        return maxNum;
    }
}
