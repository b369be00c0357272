package net.dalrira;

import java.io.Serializable;

/**
 * A read-only holder of six strings: longUrl, showLongUrl, shortUrl, imageUrl, flag and backupUrl.
 * There are no setters or constructor arguments, and each field starts as null.
 */
public class PartnerInfo implements Serializable {
    private String longUrl;
    private String showLongUrl;
    private String shortUrl;
    private String imageUrl;
    private String flag;
    private String backupUrl;

    public String getLongUrl() {
        return longUrl;
    }

    public String getShowLongUrl() {
        return showLongUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFlag() {
        return flag;
    }

    public String getBackupUrl() {
        return backupUrl;
    }
}
