package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK (pay): a payment order handed to the WeChat app. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return PayResp.TYPE;
    }

    @Override
    public boolean checkArgs() {
        return prepayId != null && prepayId.length() > 0 && sign != null && sign.length() > 0;
    }
}
