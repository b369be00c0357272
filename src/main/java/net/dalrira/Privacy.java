/*
 * Holds ten independent boolean switches, one per profile field, each starting true and changed
 * only through its own setter. Nothing ties the switches together, so any mix of true and false is
 * allowed.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Which of a user's profile fields others may see; each is shown until the user hides it.
 */
public class Privacy implements Serializable {
    /**
     * Initializers run on each new Privacy, so a default-constructed instance has all ten switches
     * set to true. Java deserialization of this Serializable class instead restores the stored
     * values without rerunning these initializers.
     */
    private boolean showBirthday = true;
    private boolean showHeight = true;
    private boolean showWeight = true;
    private boolean showHometown = true;
    private boolean showIncome = true;
    private boolean showEducation = true;
    private boolean showOccupation = true;
    private boolean showInterests = true;
    private boolean showTags = true;
    /**
     * This is the last of the ten switches. Adding another one means adding its field, getter and
     * setter in the same pattern.
     */
    private boolean showSignature = true;

    /**
     * Getters use the get prefix rather than is, so callers must use getShowBirthday,
     * getShowHeight and the like.
     */
    public boolean getShowBirthday() {
        return showBirthday;
    }

    /**
     * Passing false turns the switch off, and passing true puts it back to its initial value.
     */
    public void setShowBirthday(boolean showBirthday) {
        this.showBirthday = showBirthday;
    }

    public boolean getShowHeight() {
        return showHeight;
    }

    public void setShowHeight(boolean showHeight) {
        this.showHeight = showHeight;
    }

    public boolean getShowWeight() {
        return showWeight;
    }

    public void setShowWeight(boolean showWeight) {
        this.showWeight = showWeight;
    }

    public boolean getShowHometown() {
        return showHometown;
    }

    public void setShowHometown(boolean showHometown) {
        this.showHometown = showHometown;
    }

    public boolean getShowIncome() {
        return showIncome;
    }

    public void setShowIncome(boolean showIncome) {
        this.showIncome = showIncome;
    }

    public boolean getShowEducation() {
        return showEducation;
    }

    public void setShowEducation(boolean showEducation) {
        this.showEducation = showEducation;
    }

    public boolean getShowOccupation() {
        return showOccupation;
    }

    public void setShowOccupation(boolean showOccupation) {
        this.showOccupation = showOccupation;
    }

    public boolean getShowInterests() {
        return showInterests;
    }

    public void setShowInterests(boolean showInterests) {
        this.showInterests = showInterests;
    }

    public boolean getShowTags() {
        return showTags;
    }

    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    public boolean getShowSignature() {
        return showSignature;
    }

    public void setShowSignature(boolean showSignature) {
        this.showSignature = showSignature;
    }
}
