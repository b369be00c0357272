/*
 * Pairs a raw themes list with a raw durations list. Each setter replaces its list wholesale, and
 * the element types aren't fixed here.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationTouTiaoThemes implements Serializable {
    private ArrayList themes;
    private ArrayList durations;

    public void setThemes(ArrayList themes) {
        this.themes = themes;
    }

    public void setDurations(ArrayList durations) {
        this.durations = durations;
    }
}
