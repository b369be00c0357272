package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK: a request sent to the WeChat app. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
