/*
 * Main-thread timeout for the device-ID lookup that WelcomeActivity.requestDeviceIdFallback
 * starts; that method posts message 100 with a 4 s delay. MiitIdResultListener removes the message
 * when the lookup answers first.
 */
package com.elvavan.cnmeach.module.startup;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.DeviceIdUtil;
import com.elvavan.cnmeach.common.util.MyConstants;

class ImeiTimeoutHandler extends Handler {
    final WelcomeActivity activity;

    ImeiTimeoutHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:// 移动安全联盟获取超时
                // On timeout, an ID that is already set is kept; otherwise DeviceIdUtil's value is
                // stored. Navigation is scheduled either way.
                if (TextUtils.isEmpty(MyConstants.IMEI)) {
                    String deviceId = DeviceIdUtil.getDeviceId();
                    MyConstants.IMEI = deviceId;
                }
                activity.scheduleNavigation();
                break;
            default:
                break;
        }
    }
}
