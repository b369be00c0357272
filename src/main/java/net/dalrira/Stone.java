/*
 * Describes a stone's state for one user: five kind levels, owner details, marriage and intimacy
 * conditions, spending figures, usability flags, images and an effect. Most fields can only be
 * written, through setters. The readable ones are the five levels, id, level, the neck and kiss
 * flags, count, price, maxLevel, images and effect. Two getters rename fields: getCount reads
 * left, and getPrice reads spend.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Stone implements Serializable {
    private int everydayLevel;
    private int neckLevel;
    private int kissLevel;
    private int sweetLevel;
    private int magicLevel;
    private String userJid;
    private String userNick;
    /**
     * stoneId and id are separate fields. setStoneId writes stoneId, which has no getter, while
     * getId returns the id set by setId, and setting one never changes the other.
     */
    private String stoneId;
    private String id;
    private int needDays;
    private boolean married;
    private int level;
    private int status;
    private String sex;
    private String yesterday;
    private String today;
    private int spend;
    private String total;
    private int left;
    private String userAvatar;
    private boolean enough;
    private boolean neckCanUse;
    private boolean kissCanUse;
    private int marryCode;
    private boolean intimacy;
    private boolean noOtherRequest;
    /**
     * minIntimacyRank and requiredIntimacyRank are separate values stored by their own setters;
     * nothing here compares them with each other or with any rank.
     */
    private int minIntimacyRank;
    private int requiredIntimacyRank;
    private boolean maxLevel;
    /**
     * Unlike Relation's lists, images is not initialized, so getImages returns null on a new
     * instance. As a raw ArrayList, its element types go unchecked.
     */
    private ArrayList images;
    private String effect;

    public int getEverydayLevel() {
        return everydayLevel;
    }

    public void setEverydayLevel(int everydayLevel) {
        this.everydayLevel = everydayLevel;
    }

    public int getNeckLevel() {
        return neckLevel;
    }

    public void setNeckLevel(int neckLevel) {
        this.neckLevel = neckLevel;
    }

    public int getKissLevel() {
        return kissLevel;
    }

    public void setKissLevel(int kissLevel) {
        this.kissLevel = kissLevel;
    }

    public int getSweetLevel() {
        return sweetLevel;
    }

    public void setSweetLevel(int sweetLevel) {
        this.sweetLevel = sweetLevel;
    }

    public int getMagicLevel() {
        return magicLevel;
    }

    public void setMagicLevel(int magicLevel) {
        this.magicLevel = magicLevel;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setStoneId(String stoneId) {
        this.stoneId = stoneId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedDays(int needDays) {
        this.needDays = needDays;
    }

    public void setMarried(boolean married) {
        this.married = married;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setEnough(boolean enough) {
        this.enough = enough;
    }

    public boolean isNeckCanUse() {
        return neckCanUse;
    }

    public void setNeckCanUse(boolean neckCanUse) {
        this.neckCanUse = neckCanUse;
    }

    public boolean isKissCanUse() {
        return kissCanUse;
    }

    public void setKissCanUse(boolean kissCanUse) {
        this.kissCanUse = kissCanUse;
    }

    public void setMarryCode(int marryCode) {
        this.marryCode = marryCode;
    }

    public void setIntimacy(boolean intimacy) {
        this.intimacy = intimacy;
    }

    public void setNoOtherRequest(boolean noOtherRequest) {
        this.noOtherRequest = noOtherRequest;
    }

    public void setMinIntimacyRank(int minIntimacyRank) {
        this.minIntimacyRank = minIntimacyRank;
    }

    public void setRequiredIntimacyRank(int requiredIntimacyRank) {
        this.requiredIntimacyRank = requiredIntimacyRank;
    }

    /**
     * Returns left, not a separate count field; setLeft(3) makes getCount() return 3.
     */
    public int getCount() {
        return left;
    }

    /**
     * Returns spend as set by setSpend; total, today and yesterday are strings stored separately.
     */
    public int getPrice() {
        return spend;
    }

    /**
     * No method here writes maxLevel or effect, so isMaxLevel returns false and getEffect returns
     * null on a new instance.
     */
    public boolean isMaxLevel() {
        return maxLevel;
    }

    /**
     * Hands back the stored list itself, so changes made to the result stay in this object.
     */
    public ArrayList getImages() {
        return images;
    }

    public String getEffect() {
        return effect;
    }
}
