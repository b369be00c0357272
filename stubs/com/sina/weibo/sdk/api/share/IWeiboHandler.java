package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK (share): receives the Weibo app's answers. */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
