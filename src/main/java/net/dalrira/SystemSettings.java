/*
 * Holds notification, display and do-not-disturb settings as booleans and strings. Some accessors
 * are second names for one field: sound and ring, silent period and silentEnabled, and
 * showDistance and distance read and write together. Similar-looking pairs are independent fields:
 * picEnabled and showPic, gpsEnabled and locationEnabled, bgmEnabled and musicEnabled, newVoice
 * and showNewVoice, silentEnabled and silent, and dndState and dndMode. Apart from those aliases,
 * nothing validates or links values.
 */
package net.dalrira;

import java.io.Serializable;

public class SystemSettings implements Serializable {
    /**
     * Read by isRingEnabled and isSoundEnabled and written by both setters; for example,
     * setRingEnabled(true) then setSoundEnabled(false) leaves both getters returning false.
     */
    private boolean ringEnabled;
    private boolean vibrateEnabled;
    /**
     * Shared by the distance and showDistance accessor pairs, so a write through either pair is
     * seen by both getters.
     */
    private boolean distanceEnabled;
    /**
     * Independent of showPic: setPicEnabled(true) does not change isShowPic, which has no setter
     * here.
     */
    private boolean picEnabled;
    /**
     * Read by both isSilentEnabled and isSilentPeriodEnabled. The separate silent field behind
     * isSilent is not touched by setSilentEnabled.
     */
    private boolean silentEnabled;
    /**
     * Independent of locationEnabled; setGpsEnabled leaves isLocationEnabled unchanged.
     */
    private boolean gpsEnabled;
    /**
     * bgmEnabled and musicEnabled are separate flags with separate setters, so turning one off
     * leaves the other as it was.
     */
    private boolean bgmEnabled;
    /**
     * dndState has a setter, but dndMode, read by getDndMode, does not. Neither string is checked
     * against any set of values.
     */
    private String dndState;
    /**
     * Start and end times are stored as given, with no parsing or ordering check, so null or an
     * end before the start is kept as is.
     */
    private String startTime;
    private String endTime;
    private boolean cacheEnabled;
    private boolean shieldEnabled;
    private boolean sendShowShieldEnabled;
    private boolean strangerShowShieldEnabled;
    /**
     * newVoice and showNewVoice are distinct; setNewVoice does not change isShowNewVoice.
     */
    private boolean newVoice;
    private boolean visitEnabled;
    /**
     * No method here writes notifyEnabled, dndMode, showPic, showNewVoice, locationEnabled,
     * ratePromptEnabled, taskState, the two photo prompt flags or silent, so they read false or
     * null on a new instance.
     */
    private boolean notifyEnabled;
    private String dndMode;
    private boolean showStrangerPic;
    private boolean showPic;
    private boolean showNewVoice;
    private boolean locationEnabled;
    private boolean ratePromptEnabled;
    private String taskState;
    private boolean photoPromptEnabled;
    private boolean photoPromptAllowed;
    private boolean silent;
    private boolean musicEnabled;

    public boolean isRingEnabled() {
        return ringEnabled;
    }

    public void setRingEnabled(boolean ringEnabled) {
        this.ringEnabled = ringEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public boolean isDistanceEnabled() {
        return distanceEnabled;
    }

    public void setDistanceEnabled(boolean distanceEnabled) {
        this.distanceEnabled = distanceEnabled;
    }

    public boolean isPicEnabled() {
        return picEnabled;
    }

    public void setPicEnabled(boolean picEnabled) {
        this.picEnabled = picEnabled;
    }

    public boolean isSilentEnabled() {
        return silentEnabled;
    }

    public void setSilentEnabled(boolean silentEnabled) {
        this.silentEnabled = silentEnabled;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public boolean isBgmEnabled() {
        return bgmEnabled;
    }

    public void setBgmEnabled(boolean bgmEnabled) {
        this.bgmEnabled = bgmEnabled;
    }

    public String getDndState() {
        return dndState;
    }

    public void setDndState(String dndState) {
        this.dndState = dndState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isShieldEnabled() {
        return shieldEnabled;
    }

    public void setShieldEnabled(boolean shieldEnabled) {
        this.shieldEnabled = shieldEnabled;
    }

    public boolean isSendShowShieldEnabled() {
        return sendShowShieldEnabled;
    }

    public void setSendShowShieldEnabled(boolean sendShowShieldEnabled) {
        this.sendShowShieldEnabled = sendShowShieldEnabled;
    }

    public boolean isStrangerShowShieldEnabled() {
        return strangerShowShieldEnabled;
    }

    public void setStrangerShowShieldEnabled(boolean strangerShowShieldEnabled) {
        this.strangerShowShieldEnabled = strangerShowShieldEnabled;
    }

    public boolean isNewVoice() {
        return newVoice;
    }

    public void setNewVoice(boolean newVoice) {
        this.newVoice = newVoice;
    }

    public boolean isVisitEnabled() {
        return visitEnabled;
    }

    public void setVisitEnabled(boolean visitEnabled) {
        this.visitEnabled = visitEnabled;
    }

    /** The message sound is the ring kept as "ring_state". */
    public boolean isSoundEnabled() {
        return ringEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.ringEnabled = soundEnabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public String getDndMode() {
        return dndMode;
    }

    /** The silent period is kept as "silent_state", "start_time" and "end_time". */
    public String getSilentStartTime() {
        return startTime;
    }

    public String getSilentEndTime() {
        return endTime;
    }

    public boolean isSilentPeriodEnabled() {
        return silentEnabled;
    }

    /** Showing the distance is kept as "distance_state". */
    public boolean isShowDistance() {
        return distanceEnabled;
    }

    public void setShowDistance(boolean showDistance) {
        this.distanceEnabled = showDistance;
    }

    public boolean isShowStrangerPic() {
        return showStrangerPic;
    }

    public void setShowStrangerPic(boolean showStrangerPic) {
        this.showStrangerPic = showStrangerPic;
    }

    public boolean isShowPic() {
        return showPic;
    }

    public boolean isShowNewVoice() {
        return showNewVoice;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isRatePromptEnabled() {
        return ratePromptEnabled;
    }

    public String getTaskState() {
        return taskState;
    }

    public boolean isPhotoPromptEnabled() {
        return photoPromptEnabled;
    }

    public boolean isPhotoPromptAllowed() {
        return photoPromptAllowed;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }
}
