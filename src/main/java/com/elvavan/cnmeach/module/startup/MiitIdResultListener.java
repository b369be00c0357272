/*
 * Receives the outcome of the MiitHelper lookup started in
 * WelcomeActivity.requestDeviceIdFallback. Each callback first removes the pending timeout message
 * 100 from imeiHandler, so the timeout path does not also run once an answer arrives before it. It
 * then stores an ID in MyConstants.IMEI and calls scheduleNavigation.
 */
package com.elvavan.cnmeach.module.startup;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.DeviceIdUtil;
import com.elvavan.cnmeach.common.util.MiitHelper;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.orhanobut.logger.Logger;

class MiitIdResultListener implements MiitHelper.MiitIdListener {
    final WelcomeActivity activity;

    MiitIdResultListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceIdReceived(@NonNull String deviceId) {
        Logger.d("移动开发者联盟获取到的设备id--> " + deviceId);
        activity.imeiHandler.removeMessages(100);
        // An empty received ID is replaced with DeviceIdUtil's value.
        if (!TextUtils.isEmpty(deviceId)) {
            MyConstants.IMEI = deviceId;
        } else {
            MyConstants.IMEI = DeviceIdUtil.getDeviceId();
        }
        activity.scheduleNavigation();
    }

    @Override
    public void onDeviceIdFailed() {
        Logger.d("移动开发者联盟获取设备id失败");
        activity.imeiHandler.removeMessages(100);
        String deviceId = DeviceIdUtil.getDeviceId();
        // On failure, an empty DeviceIdUtil value leaves MyConstants.IMEI as it was; the success
        // path, by contrast, always assigns it.
        if (!TextUtils.isEmpty(deviceId)) {
            MyConstants.IMEI = deviceId;
        }
        activity.scheduleNavigation();
    }
}
