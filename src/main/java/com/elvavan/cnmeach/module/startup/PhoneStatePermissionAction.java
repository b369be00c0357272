/*
 * One of the two callbacks given to the READ_PHONE_STATE chain built in
 * WelcomeActivity.requestDeviceIds, which is used on API 28 and below. It reads the device ID from
 * TelephonyManager into MyConstants.IMEI when that service is available, then schedules navigation
 * either way.
 */
package com.elvavan.cnmeach.module.startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.elvavan.cnmeach.common.util.MyConstants;
import com.yanzhenjie.permission.a_2;

import java.util.List;

class PhoneStatePermissionAction implements a_2<List<String>> {
    final WelcomeActivity activity;

    PhoneStatePermissionAction(WelcomeActivity activity) {
        this.activity = activity;
    }
    @SuppressLint("MissingPermission")
    @Override
    public void a(List<String> data) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            MyConstants.IMEI = manager.getDeviceId();
        }
        activity.scheduleNavigation();
    }
}
