/*
 * Describes one background offer: a fileId and largeFileId, a yinbi price, purchased, new and
 * bought flags, a name and an id. Several getters rename fields. getUrl returns largeFileId,
 * getImageFileId returns fileId just as getFileId does, getPrice returns yinbi, isOwned returns
 * purchased, and hasBadge returns the new flag.
 */
package net.dalrira;

import java.io.Serializable;

public class PersonRecommendedBackground implements Serializable {
    private String fileId;
    private String largeFileId;
    private int yinbi;
    private boolean purchased;
    private boolean newFlag;
    private String name;
    private int id;
    private boolean bought;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setLargeFileId(String largeFileId) {
        this.largeFileId = largeFileId;
    }

    public void setYinbi(int yinbi) {
        this.yinbi = yinbi;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setNew(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return largeFileId;
    }

    /**
     * bought is stored apart from purchased. isOwned reads only purchased, so calling setBought
     * doesn't change what isOwned returns.
     */
    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public String getImageFileId() {
        return fileId;
    }

    public int getPrice() {
        return yinbi;
    }

    public boolean isOwned() {
        return purchased;
    }

    public boolean hasBadge() {
        return newFlag;
    }
}
