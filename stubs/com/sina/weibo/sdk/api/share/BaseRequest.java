package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK (share): a request sent to the Weibo app. */
public abstract class BaseRequest {
    public String transaction;
}
