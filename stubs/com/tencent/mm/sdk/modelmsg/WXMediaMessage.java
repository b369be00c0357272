package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (share): a message with a title, a description and a thumbnail. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
