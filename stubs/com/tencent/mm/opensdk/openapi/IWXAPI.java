package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/** Stand-in for the WeChat open SDK: the app's link to the WeChat app. */
public interface IWXAPI {
    boolean sendReq(PayReq req);
}
