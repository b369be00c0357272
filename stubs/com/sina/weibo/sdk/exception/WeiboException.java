package com.sina.weibo.sdk.exception;

/** Stand-in for the Sina Weibo SDK: an error reported by the Weibo app or API. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
