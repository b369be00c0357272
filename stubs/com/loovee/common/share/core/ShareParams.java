package com.loovee.common.share.core;

/**
 * Replacement for the maker's share library (com.loovee.common): what to share. flag picks the
 * WeChat scene: 0 a chat with a friend, 1 (the default) the moments.
 */
public class ShareParams {
    String title;
    String text;
    String siteUrl;
    byte[] imageData;
    int flag = 1;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
