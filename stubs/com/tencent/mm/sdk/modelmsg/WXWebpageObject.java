package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (share): a web page link. */
public class WXWebpageObject {
    public String webpageUrl;
}
