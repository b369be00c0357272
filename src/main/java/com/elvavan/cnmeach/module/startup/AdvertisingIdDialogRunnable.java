/*
 * Runs on the main executor with the advertising-ID info that AdvertisingIdRunnable fetched, and
 * decides how the device-ID lookup goes on. When ad tracking is limited, it shows a notice;
 * clicking it goes through DialogDismissListener to scheduleNavigation. A null info, or tracking
 * that is not limited, falls back to WelcomeActivity.requestDeviceIdFallback instead.
 */
package com.elvavan.cnmeach.module.startup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdDialogRunnable implements Runnable {
    final AdvertisingIdRunnable parent;
    final AdvertisingIdClient.Info info;

    AdvertisingIdDialogRunnable(AdvertisingIdRunnable parent, AdvertisingIdClient.Info info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void run() {
        if (info != null) {
            if (info.isLimitAdTrackingEnabled()) {
                // 开启了广告ID限制，弹窗提示用户
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil(parent.activity,
                        false, false, "温馨提示",
                        parent.activity.getString(R.string.huawei_open_ids));
                alertDialogUtil.setLeftButtonName(parent.activity.getString(R.string.dialog_know));
                alertDialogUtil.setLeftKeyListener(new DialogDismissListener(this, alertDialogUtil));
                // The right button gets an empty name, and only the left button is given a
                // listener.
                alertDialogUtil.setRightButtonName("");
                alertDialogUtil.showDialog();
            } else {
                parent.activity.requestDeviceIdFallback();
            }
        } else {
            parent.activity.requestDeviceIdFallback();
        }
    }
}
