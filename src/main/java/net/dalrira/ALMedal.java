/*
 * Serializable medal entry filled through setters and read through getters, several of which read
 * a field under another name. The four public ints are set and read directly. fileId serves both
 * the icon and the lit image, fileId2 the gray image, and curFileId the icon URL.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ALMedal implements Serializable {
    public int type;
    public int process;
    public int progress;
    public int badgeType;
    private String fileId;
    private String id;
    private String fileId2;
    private String name;
    private String desc;
    private String exp;
    private String glamour;
    private String curFileId;
    private boolean activated;
    private boolean canLight;
    private boolean canUpgrade;
    private boolean canActivate;
    private String curLevel;
    /**
     * setLevels stores the caller's list itself, so later changes to that list show through
     * getLevels().
     */
    private ArrayList levels;
    private String typeName;
    private String condition;
    private String reward;
    /**
     * Kept as a string, like exp, glamour and level, so counts are not parsed here.
     */
    private String conditionCount;
    private String level;
    private String imageUrl;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileId2(String fileId2) {
        this.fileId2 = fileId2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setGlamour(String glamour) {
        this.glamour = glamour;
    }

    public void setCurFileId(String curFileId) {
        this.curFileId = curFileId;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setCanLight(boolean canLight) {
        this.canLight = canLight;
    }

    public void setCanUpgrade(boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public void setCanActivate(boolean canActivate) {
        this.canActivate = canActivate;
    }

    public void setCurLevel(String curLevel) {
        this.curLevel = curLevel;
    }

    public ArrayList getLevels() {
        return levels;
    }

    public void setLevels(ArrayList levels) {
        this.levels = levels;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getReward() {
        return reward;
    }

    /**
     * Returns fileId, the same value getLitImageUrl() returns.
     */
    public String getIcon() {
        return fileId;
    }

    public String getConditionCount() {
        return conditionCount;
    }

    public void setConditionCount(String conditionCount) {
        this.conditionCount = conditionCount;
    }

    /**
     * Reads the activated flag from setActivated; there is no separate learned field.
     */
    public boolean isLearned() {
        return activated;
    }

    public String getLitImageUrl() {
        return fileId;
    }

    /**
     * The gray image is fileId2, set through setFileId2.
     */
    public String getGrayImageUrl() {
        return fileId2;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * The start level is curLevel, set through setCurLevel.
     */
    public String getStartLevel() {
        return curLevel;
    }

    /**
     * Reports canLight, not canUpgrade; canUpgrade() reads the other flag.
     */
    public boolean isNextLevelAvailable() {
        return canLight;
    }

    /**
     * Unlike getIcon(), this returns curFileId.
     */
    public String getIconUrl() {
        return curFileId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean canUpgrade() {
        return canUpgrade;
    }
}
