package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a time slot's text, a list of time ids, a sectionId, a style and an expired flag, with
 * several getters reading the same fields under other names.
 */
public class WeddingTime implements Serializable {
    private String text;
    /**
     * Created with the object and never replaced, so getTimeIds, getIds and getItems never return
     * null and all hand out this one list; changes made through any of them show in the others.
     */
    private ArrayList timeIds = new ArrayList();
    private int sectionId;
    private String style;
    private boolean expired;
    private boolean highlighted;

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList getTimeIds() {
        return timeIds;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * getTime, getTimestamp and getName all return text, the value given to setText.
     */
    public String getTime() {
        return text;
    }

    public ArrayList getIds() {
        return timeIds;
    }

    public int getId() {
        return sectionId;
    }

    public String getTimestamp() {
        return text;
    }

    public ArrayList getItems() {
        return timeIds;
    }

    public String getType() {
        return style;
    }

    /**
     * Returns expired, the flag given to setExpired.
     */
    public boolean isLimited() {
        return expired;
    }

    public String getName() {
        return text;
    }

    public String getCode() {
        return style;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
