package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK (pay). It hands the order to the WeChat stand-in of the older
 * SDK package (com.tencent.mm.sdk.openapi.WXAPIFactory), which answers unpaid unless a test has
 * set it to paid.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        final com.tencent.mm.sdk.openapi.IWXAPI api =
                com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                com.tencent.mm.sdk.modelpay.PayReq order = new com.tencent.mm.sdk.modelpay.PayReq();
                order.appId = req.appId;
                order.partnerId = req.partnerId;
                order.prepayId = req.prepayId;
                order.packageValue = req.packageValue;
                order.nonceStr = req.nonceStr;
                order.timeStamp = req.timeStamp;
                order.sign = req.sign;
                return api.sendReq(order);
            }
        };
    }
}
