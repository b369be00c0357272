package net.dalrira;

import java.io.Serializable;

public class CacheItem implements Serializable {
    private long size;
    private boolean calculating;
    private String title;
    private String sizeText;
    private String name;
    private boolean sizeUnavailable;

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

    public String getName() {
        return name;
    }

    public boolean isSizeUnavailable() {
        return sizeUnavailable;
    }
}
