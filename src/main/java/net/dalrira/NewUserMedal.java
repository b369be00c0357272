package net.dalrira;

import java.io.Serializable;

/**
 * The fields are public and also have accessors, so a setter is not the only way to change a
 * value. medalDesc, medalLevel, medalStatus, medalSort and the three times have setters only.
 * Reading them requires the public field.
 */
public class NewUserMedal implements Serializable {
    public String medalName;            //奖章名称
    public String medalDesc;            //奖章描述
    public int medalLevel;             //奖章等级
    public String medalIcon;            //奖章图标
    public int medalStatus;           //奖章状态
    public String medalUrl;             //奖章URL
    public String medalTip;             //奖章补充说明
    public String medalDate;            //补充说明2
    public int medalSort;             //排序
    /**
     * The class never keeps medalProgress in step with medalGot and medalTotal. Nothing here
     * divides by medalTotal, so a zero total causes no error in this class.
     */
    public float medalProgress;        //奖章进度
    public int medalTotal;            //进度总量
    public int medalGot;          //进度获得量
    /**
     * The three long times are stored exactly as given. This class fixes no unit or epoch for
     * them.
     */
    public long medalStartTime;
    public long medalEndTime;
    public long medalTime;
    
    /**
     * @return the medalName
     */
    public String getMedalName() {
        return medalName;
    }
    /**
     * @param medalName the medalName to set
     */
    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }
    /**
     * @param medalDesc the medalDesc to set
     */
    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }
    /**
     * @param medalLevel the medalLevel to set
     */
    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }
    /**
     * @return the medalIcon
     */
    public String getMedalIcon() {
        return medalIcon;
    }
    /**
     * @param medalIcon the medalIcon to set
     */
    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }
    /**
     * @param medalStatus the medalStatus to set
     */
    public void setMedalStatus(int medalStatus) {
        this.medalStatus = medalStatus;
    }
    /**
     * @return the medalUrl
     */
    public String getMedalUrl() {
        return medalUrl;
    }
    /**
     * @param medalUrl the medalUrl to set
     */
    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }
    /**
     * @return the medalTip
     */
    public String getMedalTip() {
        return medalTip;
    }
    /**
     * @param medalTip the medalTip to set
     */
    public void setMedalTip(String medalTip) {
        this.medalTip = medalTip;
    }
    /**
     * @return the medalDate
     */
    public String getMedalDate() {
        return medalDate;
    }
    /**
     * @param medalDate the medalDate to set
     */
    public void setMedalDate(String medalDate) {
        this.medalDate = medalDate;
    }
    /**
     * @param medalSort the medalSort to set
     */
    public void setMedalSort(int medalSort) {
        this.medalSort = medalSort;
    }
    /**
     * @return the medalProgress
     */
    public float getMedalProgress() {
        return medalProgress;
    }
    /**
     * @param medalProgress the medalProgress to set
     */
    public void setMedalProgress(float medalProgress) {
        this.medalProgress = medalProgress;
    }
    /**
     * @return the medalTotal
     */
    public int getMedalTotal() {
        return medalTotal;
    }
    /**
     * @param medalTotal the medalTotal to set
     */
    public void setMedalTotal(int medalTotal) {
        this.medalTotal = medalTotal;
    }
    public int getMedalGot() {
        return medalGot;
    }
    public void setMedalGot(int medalGot) {
        this.medalGot = medalGot;
    }
    /**
     * @param medalStartTime the medalStartTime to set
     */
    public void setMedalStartTime(long medalStartTime) {
        this.medalStartTime = medalStartTime;
    }
    /**
     * @param medalEndTime the medalEndTime to set
     */
    public void setMedalEndTime(long medalEndTime) {
        this.medalEndTime = medalEndTime;
    }
    /**
     * @param medalTime the medalTime to set
     */
    public void setMedalTime(long medalTime) {
        this.medalTime = medalTime;
    }

    // The medal parser fills the slots by position (name in medalIcon, descript in medalUrl, imgUrl
    // in medalTip, grayImg in medalDate, status in medalTotal, isGrant in medalGot); the medal
    // screen reads them by these names.
    public int getActiveState() {
        return medalGot;
    }

    public int getFinishState() {
        return medalTotal;
    }

    public String getInactiveIcon() {
        return medalDate;
    }

    public String getActiveIcon() {
        return medalTip;
    }

    public float getProgress() {
        return medalProgress;
    }

    public String getName() {
        return medalIcon;
    }

    public String getDescription() {
        return medalUrl;
    }
}
