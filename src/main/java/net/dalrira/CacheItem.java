package net.dalrira;

import java.io.Serializable;

public class CacheItem implements Serializable {
    private long size;
    private boolean calculating;
    private String title;
    private String sizeText;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCalculating() {
        return calculating;
    }

    public void setCalculating(boolean calculating) {
        this.calculating = calculating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    /** The row's name in the clear-cache dialog is its title. */
    public String getName() {
        return title;
    }

    /** A size still being computed is not yet known. */
    public boolean isSizeUnavailable() {
        return calculating;
    }
}
