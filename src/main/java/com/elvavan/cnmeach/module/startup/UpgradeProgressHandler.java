/*
 * Raises UpgradeDataActivity's progress by one for each message and reposts message 1000 to
 * itself. The delay is 100 ms while progress stays at 99 or below, and 1 s once it reaches 100;
 * for example, from 0 there are 99 short steps and then one longer wait. At 100 it stops advancing
 * and checks upgradeFinished. UpgradeTaskCallback checks the same pair of conditions, so
 * finishUpgrade runs once both hold.
 */
package com.elvavan.cnmeach.module.startup;

import android.os.Handler;
import android.os.Message;

class UpgradeProgressHandler extends Handler {
    final UpgradeDataActivity activity;

    UpgradeProgressHandler(UpgradeDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (activity.progress == 100) {
            if (activity.upgradeFinished) {
                activity.finishUpgrade();
            }
        } else {
            activity.progress++;
            if (activity.progress <= 99) {
                activity.progressHandler.sendEmptyMessageDelayed(1000, 100);
            } else {
                activity.progressHandler.sendEmptyMessageDelayed(1000, 1000);
            }

            activity.progressBar.setProgress(activity.progress);
            activity.progressText.setText(activity.progress + "%");
        }
    }
}
