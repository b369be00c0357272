/*
 * Serializable ad entry with two pairs of image and link fields, plus inner and type strings.
 */
package net.dalrira;

import java.io.Serializable;

public class AdInfo implements Serializable {
    private String picUrl;
    private String linkUrl;
    private String pic;
    private String link;
    private String inner;
    private String type;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getInner() {
        return inner;
    }

    public void setInner(String inner) {
        this.inner = inner;
    }

    /**
     * Returns linkUrl, as getLinkUrl() does; link, set by setLink, is a separate field.
     */
    public String getUrl() {
        return linkUrl;
    }

    /**
     * The path is pic, while getImageUrl() returns picUrl instead.
     */
    public String getPath() {
        return pic;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return picUrl;
    }
}
