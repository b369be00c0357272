package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in for the Alipay pay SDK (billing). Payment can't be had, so pay answers unpaid: the
 * result string of a payment the user cancelled (resultStatus 6001), or of a failed one (4000) for
 * an empty order. Only a test may set {@link #paid}, which makes it answer 9000 (paid).
 */
public class PayTask {
    /** Set by tests alone. */
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4000};memo={订单信息为空};result={}";
        }
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
