package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK (share): the Weibo app's answer to a share request.
 * errCode is 0 (ERR_OK), 1 (ERR_CANCEL) or 2 (ERR_FAIL).
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
