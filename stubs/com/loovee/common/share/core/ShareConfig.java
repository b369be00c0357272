package com.loovee.common.share.core;

/** Replacement for the maker's share library: a platform's registration (its app id). */
public class ShareConfig {
    private final String appId;

    public ShareConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
