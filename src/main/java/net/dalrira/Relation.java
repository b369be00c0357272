/*
 * Describes one user relationship as fields set one at a time, covering the marry, stone, protect
 * and master fields. Several getters rename a field: getOwnerJid reads jid, getPartnerJid reads
 * lover, getProposerJid reads applicant, getProposeTargetJid reads actor, getSworn reads intimate,
 * getId reads stoneId and getRank reads intimacyRank. The can methods only return stored flags or,
 * for canPropose, test the stone string; none of them looks anything else up.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Relation implements Serializable {
    private Intimate intimate;
    private int marryStatus;
    private String marryId;
    private String weddingId;
    private String jid;
    private int status;
    private int level;
    private String stone;
    private String lover;
    private String avatar;
    private String actor;
    private String applicant;
    private String desc;
    private String color;
    private long days;
    private boolean mine;
    private boolean other;
    private int protectLevel;
    private int stoneState;
    private boolean protectTo;
    private int protectorLevel;
    private int relationDays;
    /**
     * Both lists start empty rather than null on a new instance, though setProtectors can replace
     * the protector list, even with null. The lists are raw ArrayLists, so element types go
     * unchecked and readers must cast each element.
     */
    private ArrayList protectors = new ArrayList();
    private ArrayList apprentices = new ArrayList();
    private String masterJid;
    private String masterNick;
    private String masterAvatar;
    private int vipLevel;
    private String hallOfFame;
    private int starLevel;
    private String masterBirthday;
    private String stoneId;
    private int stoneLevel;
    private int stoneStatus;
    private int intimacyRank;
    private int poolLevel;
    private int voteCount;
    private boolean hasProtect;
    private boolean protectingOthers;
    private boolean openProtect;
    private boolean self;

    public void setIntimate(Intimate intimate) {
        this.intimate = intimate;
    }

    public int getMarryStatus() {
        return marryStatus;
    }

    public void setMarryStatus(int marryStatus) {
        this.marryStatus = marryStatus;
    }

    public String getMarryId() {
        return marryId;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public String getWeddingId() {
        return weddingId;
    }

    public void setWeddingId(String weddingId) {
        this.weddingId = weddingId;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStone(String stone) {
        this.stone = stone;
    }

    public void setLover(String lover) {
        this.lover = lover;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setProtectLevel(int protectLevel) {
        this.protectLevel = protectLevel;
    }

    public void setStoneState(int stoneState) {
        this.stoneState = stoneState;
    }

    public void setProtectTo(boolean protectTo) {
        this.protectTo = protectTo;
    }

    public void setProtectorLevel(int protectorLevel) {
        this.protectorLevel = protectorLevel;
    }

    public void setRelationDays(int relationDays) {
        this.relationDays = relationDays;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes what getProtectUsers and later
     * calls see.
     */
    public ArrayList getProtectors() {
        return protectors;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getProtectors and getProtectUsers.
     */
    public void setProtectors(ArrayList protectors) {
        this.protectors = protectors;
    }

    /**
     * apprentices has no setter, so within this class the only way to change it is to modify the
     * returned list.
     */
    public ArrayList getApprentices() {
        return apprentices;
    }

    public void setMasterJid(String masterJid) {
        this.masterJid = masterJid;
    }

    public String getMasterJid() {
        return masterJid;
    }

    public void setMasterNick(String masterNick) {
        this.masterNick = masterNick;
    }

    public void setMasterAvatar(String masterAvatar) {
        this.masterAvatar = masterAvatar;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setHallOfFame(String hallOfFame) {
        this.hallOfFame = hallOfFame;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setMasterBirthday(String masterBirthday) {
        this.masterBirthday = masterBirthday;
    }

    public void setStoneId(String stoneId) {
        this.stoneId = stoneId;
    }

    public void setStoneLevel(int stoneLevel) {
        this.stoneLevel = stoneLevel;
    }

    public void setStoneStatus(int stoneStatus) {
        this.stoneStatus = stoneStatus;
    }

    public void setIntimacyRank(int intimacyRank) {
        this.intimacyRank = intimacyRank;
    }

    public String getOwnerJid() {
        return jid;
    }

    /**
     * No method here writes poolLevel or voteCount, so these getters return 0 on a new instance.
     */
    public int getPoolLevel() {
        return poolLevel;
    }

    /**
     * Reads intimacyRank, the value setIntimacyRank stores.
     */
    public int getRank() {
        return intimacyRank;
    }

    public int getVoteCount() {
        return voteCount;
    }

    /**
     * Returns stoneId, which setStoneId supplies, not marryId or weddingId.
     */
    public String getId() {
        return stoneId;
    }

    /**
     * Returns the same list object as getProtectors.
     */
    public ArrayList getProtectUsers() {
        return protectors;
    }

    public void setHasProtect(boolean hasProtect) {
        this.hasProtect = hasProtect;
    }

    public boolean isProtectingOthers() {
        return protectingOthers;
    }

    public void setProtectingOthers(boolean protectingOthers) {
        this.protectingOthers = protectingOthers;
    }

    /**
     * Reads protectTo as setProtectTo left it; protectingOthers is a separate flag, read by
     * isProtectingOthers.
     */
    public boolean isProtectedByOthers() {
        return protectTo;
    }

    public String getProposerJid() {
        return applicant;
    }

    public String getPartnerJid() {
        return lover;
    }

    public void setOpenProtect(boolean openProtect) {
        this.openProtect = openProtect;
    }

    public Intimate getSworn() {
        return intimate;
    }

    public String getProposeTargetJid() {
        return actor;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    /**
     * A guardian may contact the user it guards.
     */
    public boolean canContact() {
        // Returns openProtect exactly as setOpenProtect left it, false on a new instance.
        return openProtect;
    }

    /**
     * Returns hasProtect from setHasProtect, which is separate from openProtect, so canContact and
     * canContactDirectly can disagree.
     */
    public boolean canContactDirectly() {
        return hasProtect;
    }

    /**
     * A proposal needs a sincerity stone.
     */
    public boolean canPropose() {
        // A null stone returns false before length is called, and "" returns false. "x" returns
        // true, and so does "  ", because the length is taken without trimming.
        return stone != null && stone.length() > 0;
    }
}
