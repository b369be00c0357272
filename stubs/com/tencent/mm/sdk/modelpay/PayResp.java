/*
 * Carries only prepayId; the WeChat SDK's PayResp also carries returnKey and extData.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK (pay): the outcome of a payment. */
public class PayResp extends BaseResp {
    public static final int TYPE = 5;

    public String prepayId;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_wxapi_payresp_prepayid", prepayId);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString("_wxapi_payresp_prepayid");
    }
}
