/*
 * Holds one row of a ranking list as plain serializable state. Values go in through setters and
 * through the public age and rankLabel fields, and come out through getters, many of which are
 * second names for one field. Counts such as gifts, points, popularity and cost stay strings
 * exactly as set, so nothing here parses, sums or compares them. No getter computes a value: each
 * returns a stored field, which reads null, 0 or false until something writes it.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so Java derives one from the class's shape. Adding,
 * removing or retyping a member changes it, and streams written with the older shape then no
 * longer deserialize.
 */
public class RankingUser implements Serializable {
    /**
     * Public and written directly, with no setter. getAge reads this field, while rankLabel has no
     * accessor at all, so callers use the field itself.
     */
    public int age;
    public String rankLabel;
    private String jid;
    private String nick;
    private String avatar;
    private String sex;
    private String gaveGifts;
    private String gavePoints;
    private String receivedGifts;
    private String receivedPoints;
    private String popularity;
    private String totalCost;
    private int vipLevel;
    private int vauthed;
    private String glamour;
    private int expLevel;
    private int famousLevel;
    private int shen;
    private String gotGifts;
    private String gotPoints;
    private long totalSup;
    private long weekSup;
    private String roomId;
    private String host;
    private String port;
    private int goldLevel;
    private String guardGold;
    private boolean specialRanking;
    /**
     * No method in this class writes rankNum, vipFlag, altScore, diamonds, nameStyle, authState,
     * diamondValue, xinrenValue or rankNo, so on a new instance their getters return 0 or null.
     */
    private int rankNum;
    private int vipFlag;
    private String altScore;
    private String diamonds;
    private String nameStyle;
    private String authState;
    private String diamondValue;
    private String xinrenValue;
    private int rankNo;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setGaveGifts(String gaveGifts) {
        this.gaveGifts = gaveGifts;
    }

    public void setGavePoints(String gavePoints) {
        this.gavePoints = gavePoints;
    }

    public void setReceivedGifts(String receivedGifts) {
        this.receivedGifts = receivedGifts;
    }

    public void setReceivedPoints(String receivedPoints) {
        this.receivedPoints = receivedPoints;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVauthed(int vauthed) {
        this.vauthed = vauthed;
    }

    public String getGlamour() {
        return glamour;
    }

    public void setGlamour(String glamour) {
        this.glamour = glamour;
    }

    public void setExpLevel(int expLevel) {
        this.expLevel = expLevel;
    }

    public void setFamousLevel(int famousLevel) {
        this.famousLevel = famousLevel;
    }

    public void setShen(int shen) {
        this.shen = shen;
    }

    public void setGotGifts(String gotGifts) {
        this.gotGifts = gotGifts;
    }

    public String getGotPoints() {
        return gotPoints;
    }

    public void setGotPoints(String gotPoints) {
        this.gotPoints = gotPoints;
    }

    public void setTotalSup(long totalSup) {
        this.totalSup = totalSup;
    }

    public void setWeekSup(long weekSup) {
        this.weekSup = weekSup;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setGoldLevel(int goldLevel) {
        this.goldLevel = goldLevel;
    }

    public String getGuardGold() {
        return guardGold;
    }

    public void setGuardGold(String guardGold) {
        this.guardGold = guardGold;
    }

    public boolean isSpecialRanking() {
        return specialRanking;
    }

    /**
     * Returns rankNo, not rankNum; the two fields are independent, and getRankNum returns the
     * other one.
     */
    public int getRank() {
        return rankNo;
    }

    public int getRankNum() {
        return rankNum;
    }

    /**
     * Same field as getGlamour and getMeiliValue, so one setGlamour call changes all three
     * results.
     */
    public String getBeauty() {
        return glamour;
    }

    /**
     * Same field as getTotalCost and getFuhaoValue; setTotalCost("300") makes all three return
     * "300".
     */
    public String getGold() {
        return totalCost;
    }

    /**
     * Returns the sex field, the same value getSex returns.
     */
    public String getGender() {
        return sex;
    }

    /**
     * Returns expLevel from setExpLevel, not vipLevel or goldLevel.
     */
    public int getLevel() {
        return expLevel;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public String getAltScore() {
        return altScore;
    }

    public String getDiamonds() {
        return diamonds;
    }

    /**
     * Another name for popularity, shared with getPopularity.
     */
    public String getScore() {
        return popularity;
    }

    /**
     * Reads gotPoints, shared with getGotPoints; receivedPoints and gavePoints are separate fields
     * that are not read here.
     */
    public String getPoints() {
        return gotPoints;
    }

    public String getNameStyle() {
        return nameStyle;
    }

    public String getAuthState() {
        return authState;
    }

    /**
     * Reads gotGifts from setGotGifts, not receivedGifts.
     */
    public String getGiftValue() {
        return gotGifts;
    }

    public String getDiamondValue() {
        return diamondValue;
    }

    public String getFuhaoValue() {
        return totalCost;
    }

    public String getMeiliValue() {
        return glamour;
    }

    public String getXinrenValue() {
        return xinrenValue;
    }

    public int getAge() {
        return age;
    }
}
