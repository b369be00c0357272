/*
 * Serializable state of one medal level: level, image id, description, name, experience, glamour
 * and four flags. Several getters and setters are aliases over the same field, so a write through
 * one name shows under another.
 */
package net.dalrira;

import java.io.Serializable;

public class MedalLevel implements Serializable {
    private String level;
    /**
     * Written by setFileId or setImageUrl and read by getImageUrl.
     */
    private String fileId;
    /**
     * Written by setDesc, setDescription and setCondition and read by getDesc and getCondition, so
     * the last write wins: setDesc("a") then setCondition("b") makes getDesc return "b".
     */
    private String desc;
    private String name;
    /**
     * Shared by setExp, setConditionCount and getConditionCount.
     */
    private String exp;
    private String glamour;
    private boolean lightened;
    /**
     * Set by setCanLight and read back through canUpgrade.
     */
    private boolean canLight;
    /**
     * Written by both setActivated and setLearned and read by isLearned.
     */
    private boolean activated;
    private boolean canActivate;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setGlamour(String glamour) {
        this.glamour = glamour;
    }

    public void setLightened(boolean lightened) {
        this.lightened = lightened;
    }

    public void setCanLight(boolean canLight) {
        this.canLight = canLight;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setCanActivate(boolean canActivate) {
        this.canActivate = canActivate;
    }

    public String getCondition() {
        return desc;
    }

    public void setCondition(String desc) {
        this.desc = desc;
    }

    public String getConditionCount() {
        return exp;
    }

    public void setConditionCount(String exp) {
        this.exp = exp;
    }

    public boolean isLearned() {
        return activated;
    }

    public void setLearned(boolean activated) {
        this.activated = activated;
    }

    public String getImageUrl() {
        return fileId;
    }

    public void setImageUrl(String fileId) {
        this.fileId = fileId;
    }

    public boolean canUpgrade() {
        return canLight;
    }
}
