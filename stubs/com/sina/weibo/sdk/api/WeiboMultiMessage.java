package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK (share): a Weibo post made of a text and an image. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;

    /** A post needs a non-empty text or an image. */
    public boolean checkArgs() {
        boolean hasText = textObject != null && textObject.text != null && textObject.text.length() > 0;
        boolean hasImage = imageObject != null && imageObject.imageData != null && imageObject.imageData.length > 0;
        return hasText || hasImage;
    }
}
