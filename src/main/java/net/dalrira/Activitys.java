/*
 * Serializable, read-only activity entry holding a cover URL, a title, an int type, and begin and
 * end times kept as strings rather than parsed dates.
 */
package net.dalrira;

import java.io.Serializable;

public class Activitys implements Serializable {
    private String coverUrl;
    private String title;
    private int type;
    private String beginTime;
    private String endTime;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
