package com.loovee.common.share.core;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the maker's share library (com.loovee.common), written from its callers: shares a
 * web page to WeChat through the WeChat SDK. The "wechat" registration uses the app's WeChat id,
 * the one WeixinUtil and WeiXin register.
 */
public class ShareManager {

    public enum SharePlatform {
        wechat
    }

    private static final ShareManager INSTANCE = new ShareManager();
    private final Map<String, ShareConfig> configs = new HashMap<String, ShareConfig>();

    private ShareManager() {
        configs.put(SharePlatform.wechat.name(), new ShareConfig("YOUR_WX_APP_ID"));
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public ShareConfig getConfig(String platform) {
        return configs.get(platform);
    }

    /** Throws when the platform's app is missing or refuses the message. */
    public void share(SharePlatform platform, Activity activity, ShareParams params) throws Exception {
        String appId = getConfig(platform.name()).getAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = params.siteUrl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = params.title;
        message.description = params.text;
        message.thumbData = params.imageData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = params.flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (!api.sendReq(req)) {
            throw new Exception("WeChat did not take the share");
        }
    }
}
