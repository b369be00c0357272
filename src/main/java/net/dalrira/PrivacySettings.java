package net.dalrira;

import java.io.Serializable;

/**
 * A user's privacy switches: whether the location, the online state and the visits are hidden.
 */
public class PrivacySettings implements Serializable {

    private boolean hideLocation;

    private boolean hideOnline;

    private boolean hideVisit;

    public boolean getHideLocation() {
        return hideLocation;
    }

    public void setHideLocation(boolean hideLocation) {
        this.hideLocation = hideLocation;
    }

    public boolean getHideOnline() {
        return hideOnline;
    }

    public void setHideOnline(boolean hideOnline) {
        this.hideOnline = hideOnline;
    }

    public boolean getHideVisit() {
        return hideVisit;
    }

    public void setHideVisit(boolean hideVisit) {
        this.hideVisit = hideVisit;
    }
}
