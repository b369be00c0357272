/*
 * Fetches the advertising-ID info on the background executor that requestDeviceIds submits it to.
 * It then posts the result, which may be null, to the main executor as an
 * AdvertisingIdDialogRunnable.
 */
package com.elvavan.cnmeach.module.startup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ThreadPoolUtil;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdRunnable implements Runnable {
    final WelcomeActivity activity;

    AdvertisingIdRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(App.appContext);
        ThreadPoolUtil.getMainExecutor().execute(new AdvertisingIdDialogRunnable(this, info));
    }
}
